/*
 * Searches the phone server's Blinkx augmentation endpoint for a text and yields a list of
 * BlinkxResult entries. execute builds the request and sends it under this action's id.
 * BlinkxResponseCallback then parses the reply and completes the action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.BlinkxResult;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.ApiTask;
import com.rentatix.rentatix.request.Callback;

import java.util.List;

public final class BlinkxSearchAction extends DataManagerAction<List<BlinkxResult>> {
    private final int maxResults;
    private final String searchText;
    Callback responseCallback = new BlinkxResponseCallback(this);

    public BlinkxSearchAction(String searchText, ActionCallback<List<BlinkxResult>> resultCallback) {
        super(resultCallback);
        this.searchText = searchText;
        // Fixed at 20 and sent as the maxResults parameter.
        maxResults = 20;
    }

    @Override
    protected final void execute() {
        ApiTask apiRequest = new ApiTask(ServerType.PHONE, "/augmentation/searchBlinkx");
        // A null search text leaves the parameter out entirely.
        if (searchText != null) {
            apiRequest.addParam("searchText", searchText);
        }
        apiRequest.addParam("maxResults", maxResults);
        apiRequest.setCallback(responseCallback);
        apiRequest.setRetryCount(2);
        dataManager.getSessionManager().sendRequest(actionId, apiRequest);
    }
}
