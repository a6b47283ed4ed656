package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

/**
 * Adds the user's like to a channel and delivers the new like count (-1 for an unknown channel).
 */
final class LoadChannelTask
        implements Runnable {
    final Callback callback;
    final String channelId;
    final DatabaseManager manager;

    LoadChannelTask(DatabaseManager manager,
            String channelId,
            Callback callback) {
        this.manager = manager;
        this.channelId = channelId;
        this.callback = callback;
    }

    public final void run() {
        try {
            int count = manager.channelRepository.addLike(channelId, true);
            DatabaseManager.deliver(callback, Integer.valueOf(count));
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
