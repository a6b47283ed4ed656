/*
 * Completes one listing step of ChannelListAction. The ids returned by the repository are
 * appended, the finished flag is removed from the head of the queue, and the next listing is
 * requested.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

import java.util.List;

final class ChannelListPageCallback implements Callback {
    final ChannelListAction owner;

    ChannelListPageCallback(ChannelListAction channelListAction) {
        owner = channelListAction;
    }

    @Override
    public final void onError(int code) {
        owner.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        owner.channelIds.addAll((List) result);
        // This removal is what moves the queue on; without it, requestNextPage would send the same
        // listing again.
        owner.pendingFlags.remove(0);
        owner.requestNextPage();
    }
}
