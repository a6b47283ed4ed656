/*
 * Updates an aura's revision and channel in the aura repository and, when checkChannel is set,
 * also requires the channel to exist; the combined result is delivered as a Boolean.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

/**
 * Stores an aura's new revision and channel and delivers true when that worked and, if asked, the channel is stored too.
 */
final class SaveChannelRecordTask
        implements Runnable {
    final Callback callback;
    final String auraId;
    final String revision;
    final String channelId;
    final boolean checkChannel;
    final DatabaseManager manager;

    SaveChannelRecordTask(DatabaseManager manager,
            String auraId,
            String revision,
            String channelId,
            boolean checkChannel,
            Callback callback) {
        this.manager = manager;
        this.auraId = auraId;
        this.revision = revision;
        this.channelId = channelId;
        this.checkChannel = checkChannel;
        this.callback = callback;
    }

    public final void run() {
        try {
            // The && short-circuits: if updateAura returns false, hasChannel is never called, and
            // when checkChannel is false the channel part counts as true. For example, updateAura
            // true with checkChannel true and the channel missing delivers false, while updateAura
            // true with checkChannel false delivers true.
            boolean done = manager.auraRepository.updateAura(auraId, revision, channelId)
                    && (!checkChannel || manager.channelRepository.hasChannel(channelId));
            DatabaseManager.deliver(callback, Boolean.valueOf(done));
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
