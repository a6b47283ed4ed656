/*
 * Keeps a single tracker that requests the channel list near the device and then fetches
 * thumbnails for the channels returned. Location events from the event router, start() and the
 * delayed refresh all feed updateLocation. updateLocation runs at most one channel-list request at
 * a time and skips the request when a fetch has already been made and the router's position is
 * still near the last fetched one. The listener and refresh helpers read and write the
 * package-private request and location fields directly.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ChannelListAction;
import com.rentatix.rentatix.actions.FetchChannelThumbnailsAction;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;
import com.rentatix.rentatix.interfaces.LocationCentralListener;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;
import com.rentatix.rentatix.sensors.LocationManager;

import java.util.List;

public final class LocationTracker implements LocationCentralListener {
    static final Logger LOG;


    static {
        LOG = new Logger("chsync");
    }
    private final LatLong emptyLocation = null;
    /**
     * Guards only the creation of the singleton in start().
     */
    private static final Object lock;
    private static LocationTracker instance;
    private final int retryCount;
    final LocationManager locationCentral;
    /**
     * Position sent with the last channel-list request; RefreshLocationTask retries with it, and
     * isNearbyLocation compares against it.
     */
    LatLong currentLocation;
    /**
     * Non-null while a channel-list request is in flight, and updateLocation starts nothing while
     * it is set.
     */
    ChannelListAction locationRequest;
    /**
     * Thumbnail fetch started by LocationListTask, which starts a new fetch only while this is
     * null.
     */
    FetchChannelThumbnailsAction nearbyRequest;
    /**
     * Set by start() to force the next update to issue a request even when the location has barely
     * moved.
     */
    private boolean pending;
    /**
     * Becomes true once a request has been issued; until then the nearby check is skipped.
     */
    boolean fetching;
    private final ActionCallback<List<String>> resultListener;
    final Runnable refreshTask;
    final ActionCallback<List<String>> nearbyListener;
    private final SessionManagerLogonEvents logonListener;

    static {
        lock = new Object();
        LocationTracker.instance = null;
    }

    /**
     * Registers with the session manager and the event router, so DataManager.getInstance() must
     * return an instance when the first start() runs.
     */
    private LocationTracker() {
        super();
        this.retryCount = 0;
        this.currentLocation = null;
        this.locationRequest = null;
        this.nearbyRequest = null;
        this.pending = false;
        this.fetching = false;
        this.resultListener = new com.rentatix.rentatix.application.LocationListTask(this);
        this.refreshTask = new RefreshLocationTask(this);
        this.nearbyListener = new ActionListListener(this);
        this.logonListener = new com.rentatix.rentatix.application.SessionLogonListener(this);
        DataManager manager = DataManager.getInstance();
        manager.getSessionManager().addLogonListener(this.logonListener);
        this.locationCentral = manager.getEventRouter();
        this.locationCentral.addListener(this);
    }


    @Override
    public final void onLocationChanged(LatLong newLocation) {
        this.updateLocation(newLocation);
    }


    @Override
    public final void onProviderDisabled() {
    }


    @Override
    public final void onProviderEnabled() {
    }


    @Override
    public final void onLocationStopped() {
    }

    /**
     * Creates the instance on the first call, then requests with the router's last known position.
     * Because pending is set, a request is issued unless one is already in flight, and in that
     * case the next update issues it instead.
     */
    public static void start() {
        synchronized(LocationTracker.lock) {
            if(LocationTracker.instance == null) {
            	LocationTracker.instance = new LocationTracker();
            }
        }

        LocationTracker.instance.pending = true;
        LocationTracker.instance.updateLocation(LocationTracker.instance.locationCentral.getLastKnownLatLong());
    }

    /**
     * Cancels any queued retry and in-flight requests and unregisters from logon events and location
     * updates, then drops the instance so the next start() builds a fresh one.
     */
    public static void stop() {
        if(LocationTracker.instance != null) {
        	LocationTracker tracker = LocationTracker.instance;
            DataManager.getInstance().getMainHandler().removeCallbacks(tracker.refreshTask);
            DataManager.getInstance().getSessionManager().removeLogonListener(tracker.logonListener);
            tracker.locationCentral.removeListener(tracker);
            if(tracker.locationRequest != null) {
                tracker.locationRequest.cancel();
            }

            if(tracker.nearbyRequest != null) {
                tracker.nearbyRequest.cancel();
            }

            LocationTracker.instance = null;
        }

    }

    /**
     * The nearby test reads the router's current location, not newLocation, while any request is
     * sent with newLocation.
     */
    final void updateLocation(LatLong newLocation) {
        if(this.locationRequest == null) {
        	
            if((this.fetching) && (!this.pending) && ((this.currentLocation != null) && ((this.isNearbyLocation()))) ) {
                // still close to the location of the last fetch; nothing to do
            }
        	else {
            	
            	this.locationRequest = new ChannelListAction(newLocation, this.resultListener);
            	DataManager.getInstance().runAction(this.locationRequest);
            	this.currentLocation = newLocation;
            	this.pending = false;
            	this.fetching = true;
            }
        }
        
    }

    private boolean isNearbyLocation() {
        boolean ret;
        try {
            LatLong location = new LatLong(DataManager.getInstance().getEventRouter().getCurrentLocation());
            // Both axes must be within 0.005 inclusive. For example, after a fetch at (52.000,
            // 13.000), a router position of (52.004, 13.003) is near, but (52.006, 13.000) is not,
            // because the latitude differs by 0.006.
            if((Math.abs(location.getLatitude() - this.currentLocation.getLatitude()) <= 0.005) && (Math.abs(location.getLongitude() - this.currentLocation.getLongitude()) <= 0.005)) {

                ret = true;
            }
            else  {
            	ret = false;
            }
        } catch (LocationNotFoundException ex) {
        	 // Without a router location the position is treated as not near, so a request is
        	 // issued.
        	 ret = false;
        }
        return ret;
           
        
    }

}
