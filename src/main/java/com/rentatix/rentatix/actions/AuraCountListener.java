package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.request.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the aura list response into a count; a malformed response becomes a download error.
 */
final class AuraCountListener implements Callback {
    final AuraCountAction action;

    AuraCountListener(AuraCountAction auraCountAction) {
        this.action = auraCountAction;
    }

    @Override
    public final void onError(int i) {
        this.action.reportError(i);
    }

    @Override
    public final void onSuccess(Object obj) {
        try {
            // org.json throws JSONException when "results" is missing or not an array, which lands
            // in the catch.
            JSONArray jSONArray = ((JSONObject) obj).getJSONArray("results");
            this.action.deliverResult(Integer.valueOf(jSONArray == null ? 0 : jSONArray.length()));
        } catch (JSONException e) {
            // The failure is reported with a fixed message instead of the parsing detail.
            this.action.reportErrorCode(R.string.rentatix_basicDownloadManagerError);
        }
    }
}
