/*
 * Pages through the owned overlays 20 at a time, with documents and images included. Each execute
 * requests the page at the current skip and then advances skip by 20. OwnedOverlaysListener calls
 * execute again after every full page and collects results in overlays until a short page ends the
 * run.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

import java.util.List;

public final class OwnedOverlaysAction extends DataManagerAction<List<Overlay>> {
    private final Callback pageListener;
    int skip;
    List<Overlay> overlays;

    public OwnedOverlaysAction(ActionCallback<List<Overlay>> callback) {
        super(callback);
        this.pageListener = new OwnedOverlaysListener(this);
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void execute() {
        ObjectRequest objectRequest = new ObjectRequest(ServerType.PHONE, "/augmentation/listOwned", dataManager.getObjectMapper(), OverlayPage.class);
        objectRequest.addParam("limit", 20);
        objectRequest.addParam("skip", this.skip);
        objectRequest.addParam("includeDocs", true);
        objectRequest.addParam("includeImages", true);
        objectRequest.setCallback(this.pageListener);
        objectRequest.setRetryCount(2);
        dataManager.getSessionManager().sendRequest(this.actionId, objectRequest);
        // Advanced after sending, so the first request uses skip 0, the next 20, then 40.
        this.skip += 20;
    }
}
