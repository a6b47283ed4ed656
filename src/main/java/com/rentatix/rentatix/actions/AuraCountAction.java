/*
 * Counts one channel's auras with a single request to the phone server's aura-by-channel endpoint,
 * with images left out. AuraCountListener turns the response into the count, and the request is
 * sent under this action's id through the session manager.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.ApiRequest;
import com.rentatix.rentatix.request.Callback;

public final class AuraCountAction extends DataManagerAction<Integer> {
    private final Callback listener = new AuraCountListener(this);
    private final String channelId;

    public AuraCountAction(String channelId, ActionCallback<Integer> actionCallback) {
        super(actionCallback);
        this.channelId = channelId;
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void execute() {
        ApiRequest apiRequest = new ApiRequest(ServerType.PHONE, "/aura/byChannel");
        apiRequest.addParam("channelId", this.channelId);
        // The listener reads only the length of the results array, so the images are not
        // requested.
        apiRequest.addParam("includeImages", false);
        apiRequest.setCallback(this.listener);
        apiRequest.setRetryCount(1);
        dataManager.getSessionManager().sendRequest(this.actionId, apiRequest);
    }
}
