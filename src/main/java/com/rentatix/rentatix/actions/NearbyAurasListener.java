/*
 * Delivers the results list of the mapped nearby-auras page straight to the action, without
 * copying or filtering, or reports the request's error code.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.request.Callback;

import java.util.List;

final class NearbyAurasListener implements Callback {
    final NearbyAurasAction action;

    NearbyAurasListener(NearbyAurasAction nearbyAurasAction) {
        this.action = nearbyAurasAction;
    }

    @Override
    public final void onError(int code) {
        this.action.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        List<Aura> list = ((NearbyAurasPage) result).results;
        this.action.deliverResult(list);
    }
}
