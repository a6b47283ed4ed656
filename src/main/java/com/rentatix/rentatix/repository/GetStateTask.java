/*
 * Runs on the background thread for DatabaseManager.getChannelSections and reports through the
 * callback, turning any exception from the channel repository into the database error.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

/**
 * Delivers the ChannelData from getChannelSections. includePopular is passed through unchanged.
 */
final class GetStateTask
        implements Runnable {
    final Callback callback;
    final boolean includePopular;
    final DatabaseManager manager;

    GetStateTask(DatabaseManager manager,
            boolean includePopular,
            Callback callback) {
        this.manager = manager;
        this.includePopular = includePopular;
        this.callback = callback;
    }

    public final void run() {
        try {
            ChannelData channelSections = manager.channelRepository.getChannelSections(includePopular);
            // A null ChannelData from the repository is passed on as a success.
            DatabaseManager.deliver(callback, channelSections);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
