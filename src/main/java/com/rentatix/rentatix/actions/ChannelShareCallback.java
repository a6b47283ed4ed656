/*
 * Subscription step started by ChannelByIdCallback. It subscribes the given ids with no
 * unsubscribe set. On completion it delivers the channel captured at creation to the outer
 * ChannelByIdAction, reached through owner.owner. A failure ends that action with the error.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.Set;

final class ChannelShareCallback extends SubscriptionsAction {
    final Channel channel;
    final ChannelByIdCallback owner;

    ChannelShareCallback(ChannelByIdCallback channelByIdCallback, Set subscribeIds, Channel channel) {
        super(subscribeIds, null);
        owner = channelByIdCallback;
        this.channel = channel;
    }

    @Override
    public final void onFinished(DataManagerAction<Void> source, Void result) {
        owner.owner.deliverResult(channel);
    }

    @Override
    public final void onFailed(DataManagerAction<Void> source, ResourceString actionError) {
        owner.owner.deliverError(actionError);
    }
}
