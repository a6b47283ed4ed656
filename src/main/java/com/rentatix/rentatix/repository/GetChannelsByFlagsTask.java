/*
 * Serves DatabaseManager.getChannelsByFlags on the background thread: the flags go to the channel
 * repository and the channel list it returns is delivered, or the database error if the query
 * throws.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.request.Callback;

import java.util.List;

final class GetChannelsByFlagsTask
        implements Runnable {
    final Callback callback;
    final ChannelFlags flags;
    final DatabaseManager manager;

    GetChannelsByFlagsTask(DatabaseManager manager,
            ChannelFlags flags,
            Callback callback) {
        this.manager = manager;
        this.flags = flags;
        this.callback = callback;
    }

    public final void run() {
        try {
            List<Channel> channelsByFlags = manager.channelRepository.getChannelsByFlags(flags);
            // Whatever list the repository returns is delivered unchanged, null included.
            DatabaseManager.deliver(callback, channelsByFlags);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
