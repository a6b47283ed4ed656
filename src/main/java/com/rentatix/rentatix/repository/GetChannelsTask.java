/*
 * Serves DatabaseManager.getChannels on the background thread: it passes creatorId and enabled to
 * the channel repository's getChannelsByCreator and, when withCount is set, fills in each
 * channel's aura count before delivering the list.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.request.Callback;

import java.util.List;

final class GetChannelsTask
        implements Runnable {
    final Callback callback;
    final String creatorId;
    final boolean enabled;
    final boolean withCount;
    final DatabaseManager manager;

    GetChannelsTask(DatabaseManager manager,
            String creatorId,
            boolean enabled,
            boolean withCount,
            Callback callback) {
        this.manager = manager;
        this.creatorId = creatorId;
        this.enabled = enabled;
        this.withCount = withCount;
        this.callback = callback;
    }

    public final void run() {
        List<Channel> list;
        try {
            list = manager.channelRepository.getChannelsByCreator(creatorId, enabled);
            // One countAurasForChannel query per channel, so ten channels mean ten extra queries;
            // a null list skips the loop, and a failure in any count drops the whole list in
            // favour of the error.
            if (withCount && list != null) {
                for (Channel channel : list) {
                    channel.setAuraCount(manager.auraRepository.countAurasForChannel(channel.getChannelId()));
                }
            }
            DatabaseManager.deliver(callback, list);
        }
        catch (Exception exception) {
            DatabaseManager.deliverError(callback);
        }
    }
}
