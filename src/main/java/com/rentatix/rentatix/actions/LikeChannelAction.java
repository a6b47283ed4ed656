/*
 * Likes a channel in two steps. A request goes to the phone server's like endpoint; on success
 * LikeRefreshListener reloads the channel through the repository, and LikeSuccessListener then
 * delivers the channel id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.ApiRequestAlt;
import com.rentatix.rentatix.request.Callback;

public final class LikeChannelAction extends DataManagerAction<String> {
    /**
     * Package-visible because LikeRefreshListener passes it to the repository as the callback for
     * the reload.
     */
    final Callback onLiked = new LikeSuccessListener(this);
    private final Callback refreshListener = new LikeRefreshListener(this);
    final String channelId;

    public LikeChannelAction(String channelId, ActionCallback<String> actionCallback) {
        super(actionCallback);
        this.channelId = channelId;
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void execute() {
        ApiRequestAlt apiRequestAlt = new ApiRequestAlt(ServerType.PHONE, "/channels/like");
        apiRequestAlt.addParam("channelId", this.channelId);
        apiRequestAlt.setCallback(this.refreshListener);
        apiRequestAlt.setRetryCount(1);
        dataManager.getSessionManager().sendRequest(this.actionId, apiRequestAlt);
    }
}
