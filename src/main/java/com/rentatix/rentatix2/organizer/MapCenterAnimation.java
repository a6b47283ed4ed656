/*
 * Pans a map by setting the controller's centre on every animation frame, interpolating linearly
 * between two points in microdegree (E6) integers. The overlay field gives access to its map
 * controller.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.google.android.maps.GeoPoint;

public final class MapCenterAnimation extends Animation {
    private final int startLat;
    private final int startLng;

    private final int deltaLat;
    private final int deltaLng;
    final AuraItemizedOverlay overlay;

    public MapCenterAnimation(AuraItemizedOverlay overlay, GeoPoint from, GeoPoint to) {

        this.overlay = overlay;

        this.startLat = from.getLatitudeE6();
        this.startLng = from.getLongitudeE6();

        // The deltas are fixed at construction, so the end point is the target as it was at that
        // moment.
        this.deltaLat = (to.getLatitudeE6() - this.startLat);
        this.deltaLng = (to.getLongitudeE6() - this.startLng);
    }

    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Example: a start of 10,000,000, a delta of 2,000,000 and interpolatedTime 0.5 give
        // 11,000,000. The cast truncates toward zero.
        int lat = (int) (this.startLat + this.deltaLat * interpolatedTime);
        int lng = (int) (this.startLng + this.deltaLng * interpolatedTime);
        GeoPoint center = new GeoPoint(lat, lng);
        this.overlay.mapController.setCenter(center);
    }
}
