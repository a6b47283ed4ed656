/*
 * Subscription change started by ChannelLoadAction.handleChannel. It passes both sets to
 * SubscriptionsAction. When that finishes, it delivers the channel captured at creation, not a
 * re-fetched one, or passes the failure on to the load action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.Set;

final class ChannelToggleCallback extends SubscriptionsAction {
    final Channel channel;
    final ChannelLoadAction owner;

    ChannelToggleCallback(ChannelLoadAction channelLoadAction, Set subscribeIds, Set unsubscribeIds, Channel channel) {
        super(subscribeIds, unsubscribeIds);
        owner = channelLoadAction;
        this.channel = channel;
    }

    @Override
    public final void onFinished(DataManagerAction<Void> source, Void result) {
        owner.deliverResult(channel);
    }

    @Override
    public final void onFailed(DataManagerAction<Void> source, ResourceString actionError) {
        owner.deliverError(actionError);
    }
}
