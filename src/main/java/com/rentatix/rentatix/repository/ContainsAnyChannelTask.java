/*
 * Performs DatabaseManager.removeChannels on the background thread by passing the ids and flags to
 * the channel repository's removeChannels.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

final class ContainsAnyChannelTask
        implements Runnable {
    final Callback callback;
    final Iterable ids;
    final ChannelFlags flags;
    final DatabaseManager manager;

    ContainsAnyChannelTask(DatabaseManager manager,
            Iterable ids,
            ChannelFlags flags) {
        this.manager = manager;
        // No callback is ever taken, so deliver and deliverError below return at once and both the
        // Boolean result and any caught exception reach no one.
        this.callback = null;
        this.ids = ids;
        this.flags = flags;
    }

    public final void run() {
        try {
            boolean removeChannels = manager.channelRepository.removeChannels(ids, flags);
            DatabaseManager.deliver(callback, Boolean.valueOf(removeChannels));
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
