package com.rentatix.rentatix.sensors;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;
import com.rentatix.rentatix.interfaces.LocationCentralListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's location, from Android's location service. Updates run while a screen has started
 * them or a listener is registered; listeners are called on the given handler's thread.
 */
public final class LocationManager implements LocationListener {
    private final android.location.LocationManager service;
    private final Handler handler;
    private final List<LocationCentralListener> listeners = new ArrayList<LocationCentralListener>();
    private int starts;
    private boolean updating;
    private Location lastLocation;

    public LocationManager(DataManager dataManager, Handler handler) {
        this.service = (android.location.LocationManager) dataManager.getSystemService(Context.LOCATION_SERVICE);
        this.handler = handler;
    }

    /**
     * @return true when location is allowed and a provider is on
     */
    public boolean isReady() {
        return AppConfig.locationEnabled && isEnabled();
    }

    /**
     * @return true when the GPS or the network provider is on
     */
    public boolean isEnabled() {
        return isOn(android.location.LocationManager.GPS_PROVIDER)
                || isOn(android.location.LocationManager.NETWORK_PROVIDER);
    }

    private boolean isOn(String provider) {
        try {
            return this.service.isProviderEnabled(provider);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public synchronized void start() {
        this.starts++;
        updateRequests();
    }

    public synchronized void stop() {
        if (this.starts > 0) {
            this.starts--;
        }
        updateRequests();
    }

    public synchronized void addListener(LocationCentralListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        updateRequests();
    }

    public synchronized void removeListener(LocationCentralListener listener) {
        this.listeners.remove(listener);
        updateRequests();
    }

    private void updateRequests() {
        boolean wanted = AppConfig.locationEnabled && (this.starts > 0 || !this.listeners.isEmpty());
        if (wanted && !this.updating) {
            for (String provider : this.service.getProviders(false)) {
                this.service.requestLocationUpdates(provider, 10000L, 10f, this, this.handler.getLooper());
            }
            this.updating = true;
        } else if (!wanted && this.updating) {
            this.service.removeUpdates(this);
            this.updating = false;
            for (LocationCentralListener listener : new ArrayList<LocationCentralListener>(this.listeners)) {
                listener.onLocationStopped();
            }
        }
    }

    /**
     * @return the latest fix (received, or the last one a provider knows), or null when there is
     *         none or location is off
     */
    public synchronized Location getLastLocation() {
        if (!AppConfig.locationEnabled) {
            return null;
        }
        if (this.lastLocation == null) {
            for (String provider : this.service.getProviders(true)) {
                Location known = this.service.getLastKnownLocation(provider);
                if (known != null && (this.lastLocation == null || known.getTime() > this.lastLocation.getTime())) {
                    this.lastLocation = known;
                }
            }
        }
        return this.lastLocation;
    }

    /**
     * @return the latest fix
     * @throws LocationNotFoundException when there is none
     */
    public Location getCurrentLocation() {
        Location location = getLastLocation();
        if (location == null) {
            throw new LocationNotFoundException();
        }
        return location;
    }

    /**
     * @return the latest fix, or null when there is none
     */
    public LatLong getLastKnownLatLong() {
        Location location = getLastLocation();
        return location == null ? null : new LatLong(location);
    }

    /**
     * @return the distance in metres from the latest fix, or -1 when either end is unknown
     */
    public double distanceTo(LatLong target) {
        Location location = getLastLocation();
        if (location == null || target == null) {
            return -1;
        }
        float[] result = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), target.getLatitude(),
                target.getLongitude(), result);
        return result[0];
    }

    /**
     * @return the provider of the latest fix ("gps", "network", ...), or null when there is none
     */
    public String getRouteId() {
        Location location = getLastLocation();
        return location == null ? null : location.getProvider();
    }

    @Override
    public void onLocationChanged(Location location) {
        LatLong latLong = new LatLong(location);
        List<LocationCentralListener> targets;
        synchronized (this) {
            this.lastLocation = location;
            targets = new ArrayList<LocationCentralListener>(this.listeners);
        }
        for (LocationCentralListener listener : targets) {
            listener.onLocationChanged(latLong);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        for (LocationCentralListener listener : snapshot()) {
            listener.onProviderEnabled();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        for (LocationCentralListener listener : snapshot()) {
            listener.onProviderDisabled();
        }
    }

    private synchronized List<LocationCentralListener> snapshot() {
        return new ArrayList<LocationCentralListener>(this.listeners);
    }
}
