/*
 * Fetches one overlay by id from the phone server's augmentation-get endpoint. The response is
 * mapped straight to an Overlay and forwarded to the caller. The caller sets the retry count, and
 * the request gets an extra false argument that the other requests here leave out.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.ObjectRequest;

public final class OverlayGetAction extends DataManagerAction<Overlay> {
    private final int retries;
    private final String overlayId;

    public OverlayGetAction(String overlayId, int retries, ActionCallback<Overlay> actionCallback) {
        super(actionCallback);
        this.overlayId = overlayId;
        this.retries = retries;
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void execute() {
        ObjectRequest objectRequest = new ObjectRequest(ServerType.PHONE, "/augmentation/get", false, dataManager.getObjectMapper(), Overlay.class);
        objectRequest.addParam("id", this.overlayId);
        // A new forwarder is created on each execute, so the mapped Overlay reaches the caller
        // unchanged.
        objectRequest.setCallback(new ActionResultForwarder(this));
        objectRequest.setRetryCount(this.retries);
        dataManager.getSessionManager().sendRequest(this.actionId, objectRequest);
    }
}
