/*
 * Runs one channel refresh on the channel repository and reports the outcome through
 * DatabaseManager's delivery helpers; success leads to deliver, and any exception leads to
 * deliverError instead of escaping run.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

/**
 * Counts one more aura in a stored channel.
 */
final class ClearChannelTask
        implements Runnable {
    final Callback callback;
    final String channelId;
    final DatabaseManager manager;

    /**
     * This constructor takes no callback and sets it to null, so deliver and deliverError both
     * receive a null callback.
     */
    ClearChannelTask(DatabaseManager manager,
            String channelId) {
        this.manager = manager;
        this.channelId = channelId;
        this.callback = null;
    }

    public final void run() {
        try {
            manager.channelRepository.refreshChannel(channelId);
            DatabaseManager.deliver(callback, null);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
