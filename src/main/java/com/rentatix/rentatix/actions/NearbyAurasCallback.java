/*
 * Feeds a successful nearby response into NearbyAurasAction2.applyCache, the same path a cache
 * file takes, where a null body ends as a download error. Request errors are reported by code.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.repository.HappeningsBundle;

final class NearbyAurasCallback implements Callback {
    final NearbyAurasAction2 owner;

    NearbyAurasCallback(NearbyAurasAction2 nearbyAurasAction2) {
        owner = nearbyAurasAction2;
    }

    @Override
    public final void onError(int code) {
        owner.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        owner.applyCache((HappeningsBundle) result);
    }
}
