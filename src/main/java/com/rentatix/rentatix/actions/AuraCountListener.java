/*
 * Turns the aura-by-channel response into a count of its results array, or passes a network error
 * code straight through. If the results key is absent or not an array, org.json throws
 * JSONException and the generic download-manager error string is reported instead.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.request.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AuraCountListener implements Callback {
    final AuraCountAction action;

    AuraCountListener(AuraCountAction auraCountAction) {
        this.action = auraCountAction;
    }

    @Override
    public final void onError(int code) {
        this.action.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        try {
            JSONArray results = ((JSONObject) result).getJSONArray("results");
            // For example, a results array of three entries delivers Integer 3.
            this.action.deliverResult(Integer.valueOf(results == null ? 0 : results.length()));
        } catch (JSONException e) {
            this.action.reportErrorCode(R.string.rentatix_basicDownloadManagerError);
        }
    }
}
