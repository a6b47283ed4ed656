/*
 * Bridges a channel fetch back into ChannelLoadAction. The fetched channel goes to handleChannel,
 * which decides whether a subscription change is still needed. A fetch error finishes the load
 * action with that error.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

final class ChannelFetchCallback extends FetchChannelAction {
    final ChannelLoadAction owner;

    ChannelFetchCallback(ChannelLoadAction channelLoadAction, String channelId) {
        super(channelId);
        owner = channelLoadAction;
    }

    @Override
    public final void onFinished(DataManagerAction<Channel> source, Channel result) {
        owner.handleChannel(result);
    }

    @Override
    public final void onFailed(DataManagerAction<Channel> source, ResourceString actionError) {
        owner.deliverError(actionError);
    }
}
