/*
 * Stores a fetched like count on one channel from the search results. On success, the Integer
 * result is written to the channel and a list refresh is scheduled, which RefreshScheduler merges
 * with other pending ones. On failure, the channel keeps its current count and no refresh is
 * requested.
 */
package com.rentatix.rentatix2.loader;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

// likes request callback for search results
final class ChannelLikesCallback implements ActionCallback {
    final SearchController controller;

    private final Channel channel;

    public ChannelLikesCallback(SearchController controller, Channel channel) {
        this.controller = controller;
        this.channel = channel;
    }

    @Override
    public final void onFinished(DataManagerAction action, Object result) {
        Integer response = (Integer) result;
        channel.setLikes(response);
        controller.refreshScheduler.schedule();
    }

    @Override
    public final void onFailed(DataManagerAction action, ResourceString failureReason) {

    }
}
