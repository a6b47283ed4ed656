package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.network.Callback;
import com.rentatix.rentatix.network.ObjectRequest;

import java.util.List;

/**
 * Asks the server for auras near a location, at most ten, without images.
 */
public final class NearbyAurasAction extends ActionBase<List<Aura>> {
    private final double distance;
    private final double latLongRatio;
    private final LatLong location;
    private final int limit;
    private final boolean includeImages;

    Callback listener = new NearbyAurasListener(this);

    /**
     * d2 is the search distance; the ratio is d2 divided by d.
     */
    public NearbyAurasAction(LatLong latLong, double d, double d2, ActionCallback<List<Aura>> actionCallback) {
        super(actionCallback);
        this.distance = d2;
        // For example, d2 500 and d 1000 give 0.5; a d of 0 yields Infinity, or NaN when d2 is
        // also 0.
        this.latLongRatio = this.distance / d;
        this.location = latLong;
        // Fixed at ten results and no images for every request this action sends.
        this.limit = 10;
        this.includeImages = false;
    }

    @Override // com.rentatix.rentatix.actions.ActionBase
    protected final void execute() {
        ObjectRequest objectRequest = new ObjectRequest(ServerType.PHONE, "/happenings/nearby", dataManager.getObjectMapper(), NearbyAurasPage.class);
        objectRequest.addParameter("latitude", this.location.getLatitude());
        objectRequest.addParameter("longitude", this.location.getLongitude());
        objectRequest.addParameter("distance", this.distance);
        objectRequest.addParameter("latLongRatio", this.latLongRatio);
        objectRequest.addParameter("limit", this.limit);
        objectRequest.addParameter("includeImages", this.includeImages);
        objectRequest.setCallback(this.listener);
        // Each request is retried up to twice before the listener sees the error.
        objectRequest.setRetries(2);
        dataManager.getSessionManager().sendRequest(this.actionId, objectRequest);
    }
}
