/*
 * Second stage of EventUploadAction. It receives the aura stats loaded from the repository and
 * stores them as the pending events. If any exist, it posts them as a JSON array to the
 * error-events endpoint, with ErrorEventsUploadSuccess handling the reply. An empty list ends the
 * whole upload at once with a null result.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.AugmentationSource;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.ApiRequestAlt;
import com.rentatix.rentatix.request.Callback;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

final class ErrorEventsUploadCallback implements Callback {
    final EventUploadAction owner;

    ErrorEventsUploadCallback(EventUploadAction eventUploadAction) {
        owner = eventUploadAction;
    }

    @Override
    public final void onError(int code) {
        owner.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        // This list replaces the usage events from the first stage. ErrorEventsUploadSuccess saves
        // whatever is in this field, so the field must still hold this batch when the post
        // returns.
        owner.pendingEvents = (List) result;
        if (owner.pendingEvents.isEmpty()) {
            owner.deliverResult(null);
            return;
        }
        ApiRequestAlt apiRequestAlt = new ApiRequestAlt(ServerType.PHONE, "/phone/saveErrorEvents");
        JSONArray jSONArray = new JSONArray();
        for (Iterator it = owner.pendingEvents.iterator(); it.hasNext(); ) {
            jSONArray.put(((AugmentationSource) it.next()).toJson());
        }
        apiRequestAlt.addParam("data", jSONArray.toString());
        apiRequestAlt.setPost();
        apiRequestAlt.setCallback(owner.errorSuccess);
        apiRequestAlt.setRetryCount(4);
        owner.dataManager.getSessionManager().sendRequest(owner.actionId, apiRequestAlt);
    }
}
