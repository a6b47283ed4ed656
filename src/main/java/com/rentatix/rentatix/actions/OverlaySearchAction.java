/*
 * Searches overlays on the phone server using a text, an optional augmentation type, and limit and
 * skip values. The decoded list is delivered through OverlaySearchCallback. execute builds and
 * sends one request under this action's id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

import java.util.List;

public final class OverlaySearchAction extends DataManagerAction<List<Overlay>> {
    private final int limit;
    private final String augType;
    private final Callback responseCallback = new OverlaySearchCallback(this);
    private final String searchText;
    private final int skip;

    public OverlaySearchAction(String searchText, String augType, int limit, int skip, ActionCallback<List<Overlay>> callback) {
        super(callback);
        this.searchText = searchText;
        this.augType = augType;
        this.limit = limit;
        this.skip = skip;
    }

    @Override
    protected final void execute() {
        ObjectRequest objectRequest = new ObjectRequest(ServerType.PHONE, "/augmentation/search", dataManager.getObjectMapper(), OverlaySearchResult.class);
        // A null search text omits the parameter.
        if (searchText != null) {
            objectRequest.addParam("searchText", searchText);
        }
        // Only the empty string is filtered out here; any other augType value, null included,
        // reaches addParam.
        if (!"".equals(augType)) {
            objectRequest.addParam("augType", augType);
        }
        objectRequest.addParam("limit", limit);
        objectRequest.addParam("includeImages", "true");
        objectRequest.addParam("skip", skip);
        // Retry count 2, the same as the Blinkx search and half the 4 used by the listing and
        // rating requests.
        objectRequest.setCallback(responseCallback);
        objectRequest.setRetryCount(2);
        dataManager.getSessionManager().sendRequest(actionId, objectRequest);
    }
}
