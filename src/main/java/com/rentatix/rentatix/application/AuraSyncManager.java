/*
 * Keeps the tracker's local worlds and auras in step with the user's subscriptions, through passes
 * run on the main handler by a lazily built singleton. When syncRunnable fires, SyncResultListener
 * deletes local worlds and auras no longer subscribed. SyncCompleteRunnable and
 * PendingDeleteAction handle subscribed link ids no local aura holds, and startSyncIfReady then
 * requests nearby auras for AuraListListener. syncInProgress, checked in blocks synchronised on
 * instance, stops passes from overlapping. awaitingRemoteUpdate and awaitingAuraDownload hold back
 * the nearby request until both deletion steps finish.
 */
package com.rentatix.rentatix.application;

import android.os.Handler;
import android.util.Pair;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.NearbyAurasAction2;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;
import com.rentatix.rentatix.interfaces.LocationCentralListener;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;
import com.rentatix.rentatix.sensors.LocationManager;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class AuraSyncManager
    implements LocationCentralListener, SessionManagerLogonEvents
{

    /**
     * Epoch milliseconds of the last nearby result that started a download, and -1 until one does;
     * lastSyncAttemptTime is set on every successful nearby result.
     */
    public static long lastSyncStartTime = -1L;
    public static long lastSyncAttemptTime = -1L;
    static final Logger log = new Logger("trdl");
    /**
     * Guards only the creation of instance in scheduleSync; the sync steps synchronise on instance
     * itself.
     */
    private static final Object SYNC_LOCK = new Object();
    /**
     * Null before the first scheduleSync, after a constructor failure and after stop.
     */
    static AuraSyncManager instance = null;
    private final LocationManager locationManager;
    /**
     * True while a PendingDeleteAction runs; awaitingRemoteUpdate is true while the tracker's
     * deleteWorldsAndAuras runs.
     */
    boolean awaitingAuraDownload;
    boolean awaitingRemoteUpdate;
    /**
     * Location of the last nearby request, compared by isLocationUnchanged; null until the first
     * request.
     */
    LatLong lastLocation;
    DataManagerAction<?> currentAction;
    int retryCount;
    AuraSyncState syncState;
    final ReentrantLock syncLock;
    final Runnable syncRunnable = new SyncRunnable(this);
    final ActionCallback<Pair<List<String>, List<String>>> syncResultListener = new SyncResultListener(this);
    ActionCallback<List<Aura>> auraListListener;
    boolean syncInProgress;

    /**
     * Throws UnsupportedOperationException when DataManager has no repository; scheduleSync
     * catches it and leaves instance null, so the next call tries again. stop removes the
     * listeners registered here.
     */
    private AuraSyncManager()
    {
        lastLocation = null;
        currentAction = null;
        retryCount = 0;
        syncState = AuraSyncState.NOT_SYNCED;
        syncLock = new ReentrantLock();
        auraListListener = new AuraListListener(this);
        DataManager dataManager = DataManager.getInstance();
        if (dataManager.getRepository() == null) {
            throw new UnsupportedOperationException("No DataManager - possible full SD card?");
        } else {
            dataManager.getSessionManager().addLogonListener(this);
            locationManager = dataManager.getEventRouter();
            locationManager.addListener(this);
            return;
        }
    }

    public static void start()
    {
        scheduleSync(0);
    }

    /**
     * Creates the singleton if needed, then posts syncRunnable on the main handler after
     * delaySeconds seconds. Any pending post is removed first, so only the latest delay counts;
     * scheduleSync(300) runs after 300000 ms.
     */
    static void scheduleSync(int delaySeconds)
    {
        synchronized (SYNC_LOCK)
        {
            if (instance == null)
            {
                try
                {
                    instance = new AuraSyncManager();
                }
                catch (UnsupportedOperationException ex)
                {
                    return;
                }
            }
        }
        Handler handler;
        handler = DataManager.getInstance().getMainHandler();
        handler.removeCallbacks(instance.syncRunnable);
        handler.postDelayed(instance.syncRunnable, delaySeconds * 1000);
    }

    /**
     * Removes pending runs and the location and logon listeners, and cancels the current action. A later
     * scheduleSync builds a new instance.
     */
    public static void stop()
    {
        if (instance != null)
        {
            DataManager.getInstance().getMainHandler().removeCallbacks(instance.syncRunnable);
            DataManager.getInstance().getEventRouter().removeListener(instance);
            DataManager.getInstance().getSessionManager().removeLogonListener(instance);
            AuraSyncManager manager = instance;
            if (manager.currentAction != null)
            {
                manager.currentAction.cancel();
            }
            instance = null;
        }
    }

    // Requests the nearby auras once no removal or download step is pending; the caller must hold syncLock.
    static void startSyncIfReady(AuraSyncManager syncManager, boolean reduceBatch)
    {
        if (instance != null)
        {
            synchronized (instance)
            {
                // When the pass has already ended, for example after a failure, the call does
                // nothing.
                if (syncManager.syncInProgress)
                {
                    if (!syncManager.syncLock.isHeldByCurrentThread())
                    {
                        throw new UnsupportedOperationException("startSyncIfReady called from unsynchronised thread");
                    }
                    // Each deletion step that sets one of these flags calls back here after
                    // clearing it, so the nearby request starts only after the last pending step.
                    if (!syncManager.awaitingAuraDownload && !syncManager.awaitingRemoteUpdate)
                    {
                        DataManager dataManager = DataManager.getInstance();
                        // Stored before the request, so that later location updates are measured
                        // from where this request was made.
                        syncManager.lastLocation = dataManager.getEventRouter().getLastKnownLatLong();
                        WorldModel[] models = dataManager.getTracker().getWorldModels();
                        Aura[] auras = dataManager.getTracker().getAuras();
                        // Smaller batches after a memory failure or on low-memory devices
                        int batchSize;
                        if (reduceBatch || dataManager.isLowMemoryDevice())
                        {
                            batchSize = 5;
                        } else
                        {
                            batchSize = 20;
                        }
                        syncManager.currentAction = new NearbyAurasAction2(syncManager.lastLocation, models, auras, batchSize, syncManager.auraListListener);
                        dataManager.runAction(syncManager.currentAction);
                    }
                }
            }
        }
    }

    /**
     * True only when the current fix lies within 0.005 degrees of lastLocation in both latitude
     * and longitude; a missing fix counts as changed. From 51.500, 0.120, a fix at 51.504, 0.123
     * is unchanged, but one at 51.507, 0.120 is a move.
     */
    private boolean isLocationUnchanged()
    {
        boolean unchanged = false;
        boolean withinRange;
        try
        {
            LatLong location = new LatLong(DataManager.getInstance().getEventRouter().getCurrentLocation());
            if (Math.abs(location.getLatitude() - lastLocation.getLatitude()) <= 0.0050000000000000001D && Math.abs(location.getLongitude() - lastLocation.getLongitude()) <= 0.0050000000000000001D)
            {
                withinRange = true;
                return withinRange;
            }
        }
        catch (LocationNotFoundException e) { }
        return unchanged;
    }

    @Override
    public final void onLocationChanged(LatLong location)
    {
        // The argument is unused; the check reads the router's current location, and
        // onLocationChanged tests lastLocation for null before it.
        if (lastLocation == null || !isLocationUnchanged())
        {
            scheduleSync(0);
        }
    }

    @Override
    public final void onLocationStopped()
    {
    }

    @Override
    public final void onProviderEnabled()
    {
    }

    @Override
    public final void onProviderDisabled()
    {
    }

    @Override
    public final void onLogon()
    {
        scheduleSync(0);
    }

    @Override
    public final void onLogonError(int code)
    {
    }

    @Override
    public final void onLogoff()
    {
    }
}
