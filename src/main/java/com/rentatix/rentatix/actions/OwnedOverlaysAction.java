package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.network.Callback;
import com.rentatix.rentatix.network.ObjectRequest;

import java.util.List;

/**
 * Fetches all overlays owned by the user, one page per request, and accumulates them in overlays.
 */
public final class OwnedOverlaysAction extends ActionBase<List<Overlay>> {
    private final Callback callback2;
    /**
     * Server offset for the next page; it only grows, so a reused action does not restart at zero.
     */
    int skip;
    List<Overlay> overlays;

    public OwnedOverlaysAction(ActionCallback<List<Overlay>> actionCallback2) {
        super(actionCallback2);
        this.callback2 = new OwnedOverlaysListener(this);
    }

    @Override // com.rentatix.rentatix.actions.ActionBase
    protected final void execute() {
        ObjectRequest objectRequest = new ObjectRequest(ServerType.PHONE, "/augmentation/listOwned", dataManager.getObjectMapper(), OverlayPage.class);
        objectRequest.addParameter("limit", 100);
        objectRequest.addParameter("skip", this.skip);
        objectRequest.addParameter("includeDocs", true);
        objectRequest.addParameter("includeImages", true);
        objectRequest.setCallback(this.callback2);
        // Each page request is retried up to twice before the error reaches the listener.
        objectRequest.setRetries(2);
        dataManager.getSessionManager().sendRequest(this.actionId, objectRequest);
        // Advanced after sending because the listener calls execute again for the next page.
        this.skip += 20;
    }
}
