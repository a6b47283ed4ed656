/*
 * Serves DatabaseManager.getChannel on the background thread by looking the channel up through the
 * channel repository's findById.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.request.Callback;

final class GetChannelTask
        implements Runnable {
    final Callback callback;
    final String channelId;
    final DatabaseManager manager;

    GetChannelTask(DatabaseManager manager,
            String channelId,
            Callback callback) {
        this.manager = manager;
        this.channelId = channelId;
        this.callback = callback;
    }

    public final void run() {
        try {
            // A null result passes the cast and is delivered as a success; an object of another
            // type throws ClassCastException and becomes the database error.
            Channel channel = (Channel) manager.channelRepository.findById(channelId);
            DatabaseManager.deliver(callback, channel);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
