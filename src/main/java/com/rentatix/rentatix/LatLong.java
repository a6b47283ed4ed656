/*
 * Converts between coordinates held as double degrees and the micro-degree ints used by Google
 * Maps GeoPoint, and builds them from an Android Location.
 */
package com.rentatix.rentatix;

import android.location.Location;

import com.google.android.maps.GeoPoint;

/**
 * A latitude/longitude pair in degrees. The int forms are micro-degrees (degrees x 1E6).
 */
public final class LatLong {
    private final double latitude;
    private final double longitude;

    public LatLong(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLong(int latitudeE6, int longitudeE6) {
        // Micro-degrees to degrees: 52520008 becomes 52.520008.
        this(latitudeE6 / 1E6, longitudeE6 / 1E6);
    }

    public LatLong(Location location) {
        this(location.getLatitude(), location.getLongitude());
    }

    public LatLong(GeoPoint point) {
        this(point.getLatitudeE6(), point.getLongitudeE6());
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public int getLatitudeInt() {
        // Rounds rather than truncates, so a value built from micro-degrees maps back to the same
        // int despite floating-point error.
        return (int) Math.round(this.latitude * 1E6);
    }

    public int getLongitudeInt() {
        return (int) Math.round(this.longitude * 1E6);
    }

    public GeoPoint getGeoPoint() {
        return new GeoPoint(getLatitudeInt(), getLongitudeInt());
    }

    @Override
    public String toString() {
        // Formats as "lat,long", for example "52.520008,13.404954".
        return this.latitude + "," + this.longitude;
    }
}
