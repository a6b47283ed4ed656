/*
 * Handles one listing reply for ChannelListAction. It pulls the non-null channels out of the
 * decoded entries and marks every one subscribed when the current listing is the subscribed one.
 * It then passes the channels, their ids and the current flag to the repository, along with the
 * action's page callback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.ArrayList;
import java.util.List;

final class ChannelListCallback implements Callback {
    final ChannelListAction owner;

    ChannelListCallback(ChannelListAction channelListAction) {
        owner = channelListAction;
    }

    @Override
    public final void onError(int code) {
        owner.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        int size;
        ChannelListResult channelListResult = (ChannelListResult) result;
        // A missing results list is treated like an empty one, and the repository call still
        // happens with empty lists.
        if (channelListResult.results != null) {
            size = channelListResult.results.size();
        } else {
            size = 0;
        }
        ArrayList<Channel> channels = new ArrayList(size);
        List channelIds = new ArrayList(size);
        if (!(channelListResult.results == null || channelListResult.results.isEmpty())) {
            for (ChannelListEntry channelListEntry : channelListResult.results) {
                Channel channel = channelListEntry.channel;
                // Entries without a document are skipped in both lists together, so channels and
                // channelIds stay the same length and index-aligned.
                if (channel != null) {
                    if (owner.pendingFlags.get(0) == ChannelFlags.SUBSCRIBED) {
                        channel.subscribeAll();
                    }
                    channels.add(channel);
                    channelIds.add(channel.getChannelId());
                }
            }
        }
        owner.dataManager.getRepository().queryChannelIds(channels, channelIds, owner.pendingFlags.get(0), owner.pageCallback);
    }
}
