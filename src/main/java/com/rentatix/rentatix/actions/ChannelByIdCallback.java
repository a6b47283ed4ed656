/*
 * Fetches the channel for ChannelByIdAction and finishes that action. A channel that is already
 * server-subscribed is delivered at once. Otherwise a shared-aura observer is registered and a
 * subscription is run through ChannelShareCallback, which delivers the channel when it is done.
 * Fetch failures pass straight to the owner.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.addaura.ObservableAura;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;

import java.util.HashSet;
import java.util.Set;

final class ChannelByIdCallback extends FetchChannelAction {
    final ChannelByIdAction owner;

    ChannelByIdCallback(ChannelByIdAction channelByIdAction, String channelId) {
        super(channelId);
        owner = channelByIdAction;
    }

    @Override
    public final void onFinished(DataManagerAction<Channel> source, Channel result) {
        Channel channel = result;
        if (channel.isServerSubscribed()) {
            owner.deliverResult(channel);
            return;
        }
        // Only the requested id goes into the subscribe set, and ChannelShareCallback passes null
        // as the unsubscribe set.
        Set subscribeIds = new HashSet();
        subscribeIds.add(owner.channelId);
        ChannelShareCallback shareAction = new ChannelShareCallback(this, subscribeIds, channel);
        // The observer for this id is registered before the share action is executed.
        dataManager.getAddAuraManager().addObserver(owner.channelId, new ObservableAura("", owner.channelId, DownloadObserverCallback.ObservableAuraType.TYPE_SHARED));
        dataManager.execute(shareAction);
    }

    @Override
    public final void onFailed(DataManagerAction<Channel> source, ResourceString actionError) {
        owner.deliverError(actionError);
    }
}
