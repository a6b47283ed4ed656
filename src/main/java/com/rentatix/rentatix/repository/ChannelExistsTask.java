/*
 * Answers DatabaseManager.hasChannel on the background thread: it asks the channel repository
 * whether channelId is stored and delivers the answer as a Boolean, or the database error resource
 * id when the lookup throws.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

final class ChannelExistsTask
        implements Runnable {
    final Callback callback;
    final String channelId;
    final DatabaseManager manager;

    ChannelExistsTask(DatabaseManager manager,
            String channelId,
            Callback callback) {
        this.manager = manager;
        this.channelId = channelId;
        this.callback = callback;
    }

    public final void run() {
        try {
            boolean hasChannel = manager.channelRepository.hasChannel(channelId);
            DatabaseManager.deliver(callback, Boolean.valueOf(hasChannel));
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
