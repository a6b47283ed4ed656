package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.LatLong;

/**
 * Told of location fixes and of the location providers going on or off.
 */
public interface LocationCentralListener {
    void onLocationChanged(LatLong location);

    /** Location updates have stopped. */
    void onLocationStopped();

    void onProviderEnabled();

    void onProviderDisabled();
}
