package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

/**
 * Delivers the ChannelData from getChannelSections. decrementCount is passed through unchanged.
 */
final class GetStateTask
        implements Runnable {
    final Callback callback;
    final boolean decrementCount;
    final DatabaseManager manager;

    GetStateTask(DatabaseManager manager,
            boolean decrementCount,
            Callback callback) {
        this.manager = manager;
        this.decrementCount = decrementCount;
        this.callback = callback;
    }

    public final void run() {
        try {
            ChannelData channelSections = manager.channelRepository.getChannelSections(decrementCount);
            DatabaseManager.deliver(callback, channelSections);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
