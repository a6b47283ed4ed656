/*
 * Serves DatabaseManager.saveChannels on the background thread: it inserts the channels, then
 * updates their subscription flags, and hands the same list back to the callback.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

import java.util.Collection;
import java.util.List;

final class SaveChannelsTask
        implements Runnable {
    final Callback callback;
    final List channels;
    final DatabaseManager manager;

    SaveChannelsTask(DatabaseManager manager,
            List channels,
            Callback callback) {
        this.manager = manager;
        this.channels = channels;
        this.callback = callback;
    }

    public final void run() {
        try {
            manager.channelRepository.insertChannels(channels);
            // Runs only after the insert returns; an exception in either step skips delivery of
            // the list and sends the database error.
            manager.channelRepository.updateSubscriptionFlags((Collection) channels);
            DatabaseManager.deliver(callback, channels);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
