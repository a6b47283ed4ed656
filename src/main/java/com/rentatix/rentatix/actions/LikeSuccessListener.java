package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

/**
 * Last step of liking: delivers the channel id once the local reload has finished.
 */
final class LikeSuccessListener implements Callback {
    final LikeChannelAction action;

    LikeSuccessListener(LikeChannelAction likeChannelAction) {
        this.action = likeChannelAction;
    }

    @Override
    public final void onSuccess(Object result) {
        // The caller receives the id, not the reloaded channel.
        this.action.deliverResult(this.action.channelId);
    }

    @Override
    public final void onError(int code) {
        // The server accepted the like, so the id is delivered even if the reload failed.
        this.action.deliverResult(this.action.channelId);
    }
}
