/*
 * Last step of the logon sync: stores the public aura list under the publicAuras key and delivers
 * the action's accumulated results map. A load error is reported instead.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

import java.util.List;

final class PublicAurasListener implements Callback {
    final LogonSyncAction action;

    PublicAurasListener(LogonSyncAction logonSyncAction) {
        this.action = logonSyncAction;
    }

    @Override
    public final void onError(int code) {
        this.action.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        this.action.results.put("publicAuras", (List) result);
        this.action.deliverResult(this.action.results);
    }
}
