/*
 * Loads a channel and brings its server subscription into the requested state. execute hands the
 * stored channel to handleChannel, or fetches it first through ChannelFetchCallback when the field
 * is null. If the state already matches, the channel is delivered. Otherwise ChannelToggleCallback
 * subscribes or unsubscribes the id and delivers the same channel afterward.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.HashSet;
import java.util.Set;

public final class ChannelLoadAction extends DataManagerAction<Channel> {
    private final String channelId;
    private Channel channel = null;
    private boolean subscribe = true;

    public ChannelLoadAction(Channel channel, ActionCallback<Channel> resultCallback, boolean subscribe) {
        super(resultCallback);
        this.channel = channel;
        channelId = channel.getChannelId();
        this.subscribe = subscribe;
    }

    void handleChannel(Channel channel) {
        // No request is needed when the state already matches. For example, subscribe=true with a
        // server-subscribed channel is delivered as is, and so is subscribe=false with an
        // unsubscribed one.
        if ((subscribe && channel.isServerSubscribed()) || (!subscribe && !channel.isServerSubscribed())) {
            deliverResult(channel);
            return;
        }
        Set subscribeIds = new HashSet();
        Set unsubscribeIds = new HashSet();
        // Exactly one of the two sets receives the id, and the other stays empty.
        if (subscribe) {
            subscribeIds.add(channelId);
        }
        if (!subscribe) {
            unsubscribeIds.add(channelId);
        }
        dataManager.execute(new ChannelToggleCallback(this, subscribeIds, unsubscribeIds, channel));
    }

    @Override
    protected final void execute() {
        if (channel != null) {
            handleChannel(channel);
        } else {
            dataManager.execute(new ChannelFetchCallback(this, channelId));
        }
    }
}
