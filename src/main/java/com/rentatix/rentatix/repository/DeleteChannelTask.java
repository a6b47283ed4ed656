/*
 * Removes one channel row by id through the repository's removeById, then reports through
 * DatabaseManager.deliver, or through deliverError when anything throws.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

/**
 * Deletes a channel row; listeners hear of the removal.
 */
final class DeleteChannelTask
        implements Runnable {
    final Callback callback;
    final String channelId;
    final DatabaseManager manager;

    DeleteChannelTask(DatabaseManager manager,
            String channelId) {
        this.manager = manager;
        this.channelId = channelId;
        this.callback = null;
    }

    public final void run() {
        try {
            // The boolean from removeById is not checked, so an unknown id still reaches deliver;
            // the callback is null, as the constructor sets it.
            manager.channelRepository.removeById(channelId);
            DatabaseManager.deliver(callback, null);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
