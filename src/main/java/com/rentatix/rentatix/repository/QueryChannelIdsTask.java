/*
 * Serves DatabaseManager.queryChannelIds on the background thread: both lists and the flags go to
 * the channel repository's updateAllRankings, whose List<String> is delivered, or the database
 * error on any exception.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.request.Callback;

import java.util.List;

final class QueryChannelIdsTask
        implements Runnable {
    final Callback callback;
    /**
     * The caller's lists are stored by reference, so changes made to them before run executes are
     * what the repository sees.
     */
    final List channelList;
    final List channelIds;
    final ChannelFlags flags;
    final DatabaseManager manager;

    QueryChannelIdsTask(DatabaseManager manager,
            List channelList,
            List channelIds,
            ChannelFlags flags,
            Callback callback) {
        this.manager = manager;
        this.channelList = channelList;
        this.channelIds = channelIds;
        this.flags = flags;
        this.callback = callback;
    }

    public final void run() {
        try {
            List<String> list = manager.channelRepository.updateAllRankings(channelList, channelIds, flags);
            DatabaseManager.deliver(callback, list);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
