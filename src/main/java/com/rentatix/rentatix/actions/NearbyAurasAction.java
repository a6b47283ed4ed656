/*
 * Requests auras near a location from the phone server's nearby endpoint and maps the response
 * into a NearbyAurasPage, whose results list NearbyAurasListener delivers. Up to 10 results are
 * asked for, without images, with a retry count of 2.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

import java.util.List;

public final class NearbyAurasAction extends DataManagerAction<List<Aura>> {
    private final double distance;
    private final double latLongRatio;
    private final LatLong location;
    private final int limit;
    private final boolean includeImages;

    Callback listener = new NearbyAurasListener(this);

    /**
     * d2 becomes the distance and latLongRatio is d2 divided by d; for example d = 2.0 and d2 =
     * 500.0 give distance 500.0 and ratio 250.0. A zero d gives Infinity, or NaN when d2 is also
     * zero, because double division does not throw.
     */
    public NearbyAurasAction(LatLong latLong, double d, double d2, ActionCallback<List<Aura>> actionCallback) {
        super(actionCallback);
        this.distance = d2;
        this.latLongRatio = this.distance / d;
        this.location = latLong;
        this.limit = 10;
        this.includeImages = false;
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void execute() {
        ObjectRequest objectRequest = new ObjectRequest(ServerType.PHONE, "/happenings/nearby", dataManager.getObjectMapper(), NearbyAurasPage.class);
        objectRequest.addParam("latitude", this.location.getLatitude());
        objectRequest.addParam("longitude", this.location.getLongitude());
        objectRequest.addParam("distance", this.distance);
        objectRequest.addParam("latLongRatio", this.latLongRatio);
        objectRequest.addParam("limit", this.limit);
        objectRequest.addParam("includeImages", this.includeImages);
        objectRequest.setCallback(this.listener);
        objectRequest.setRetryCount(2);
        dataManager.getSessionManager().sendRequest(this.actionId, objectRequest);
    }
}
