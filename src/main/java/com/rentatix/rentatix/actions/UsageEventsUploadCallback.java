/*
 * First stage of EventUploadAction. It stores the active auras loaded from the repository as
 * pending events and posts them as a JSON array to the usage-events endpoint, with
 * UsageEventsUploadSuccess handling the reply. When there are none, it moves straight to the
 * second stage by loading aura stats into the error-events callback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.AugmentationSource;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.ApiRequestAlt;
import com.rentatix.rentatix.request.Callback;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

final class UsageEventsUploadCallback implements Callback {
    final EventUploadAction owner;

    UsageEventsUploadCallback(EventUploadAction eventUploadAction) {
        owner = eventUploadAction;
    }

    @Override
    public final void onError(int code) {
        owner.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        owner.pendingEvents = (List) result;
        if (owner.pendingEvents.isEmpty()) {
            owner.repository.loadAuraStats(owner.errorCallback);
            return;
        }
        ApiRequestAlt apiRequestAlt = new ApiRequestAlt(ServerType.PHONE, "/phone/saveUsageEvents");
        JSONArray jSONArray = new JSONArray();
        // Each event is serialized with its own toJson, and the array keeps the list's order.
        for (Iterator it = owner.pendingEvents.iterator(); it.hasNext(); ) {
            jSONArray.put(((AugmentationSource) it.next()).toJson());
        }
        apiRequestAlt.addParam("data", jSONArray.toString());
        apiRequestAlt.setPost();
        apiRequestAlt.setCallback(owner.usageSuccess);
        // The request goes out under the upload action's id.
        owner.dataManager.getSessionManager().sendRequest(owner.actionId, apiRequestAlt);
    }
}
