/*
 * After the like request succeeds, reloads the liked channel from the repository and sends the
 * outcome to the action's onLiked callback. A request error is reported directly.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class LikeRefreshListener implements Callback {
    final LikeChannelAction action;

    LikeRefreshListener(LikeChannelAction likeChannelAction) {
        this.action = likeChannelAction;
    }

    @Override
    public final void onError(int code) {
        this.action.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        this.action.dataManager.getRepository().loadChannel(this.action.channelId, this.action.onLiked);
    }
}
