/*
 * Writes a channel's revision and privacy in one updateChannel call on the channel repository,
 * then reports through deliver, or through deliverError when anything throws.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.request.Callback;

/**
 * Stores a channel's new revision and privacy.
 */
final class SavePrivacyTask
        implements Runnable {
    final Callback callback;
    final String channelId;
    final String revision;
    final ChannelPrivacy privacy;
    final DatabaseManager manager;

    SavePrivacyTask(DatabaseManager manager,
            String channelId,
            String revision,
            ChannelPrivacy privacy) {
        this.manager = manager;
        this.channelId = channelId;
        this.revision = revision;
        this.privacy = privacy;
        // This constructor has no callback parameter, so deliver and deliverError always receive a
        // null callback.
        this.callback = null;
    }

    public final void run() {
        try {
            manager.channelRepository.updateChannel(channelId, revision, privacy);
            DatabaseManager.deliver(callback, null);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
