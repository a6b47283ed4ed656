package com.rentatix.rentatix.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.rentatix.rentatix.RentatixButtonType;
import com.rentatix.rentatix.Credentials;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionBase;
import com.rentatix.rentatix.actions.InvalidActionException;
import com.rentatix.rentatix.addaura.AddAuraManager;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.HappeningManagerListener;
import com.rentatix.rentatix.interfaces.TokenFailedCallback;
import com.rentatix.rentatix.interfaces.TrackerInterface;
import com.rentatix.rentatix.repository.DatabaseManager;
import com.rentatix.rentatix.sensors.AccelerationSensor;
import com.rentatix.rentatix.sensors.LocationManager;
import com.rentatix.rentatix.sensors.RotationSensor;
import com.rentatix.rentatix.sensors.SyncManager;
import com.rentatix.rentatix.trackingar.CameraController;
import com.rentatix.rentatix.trackingar.TrackingManager;
import com.rentatix.rentatix.trackingar.TrackingPipeline;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The data manager is the central singleton of the SDK. It creates and
 * holds the managers used by other classes, stores and restores the
 * settings and runs actions.
 */
public class DataManager extends Application {

    public static final Logger logger = new Logger("global");

    private static DataManager instance = null;
    /**
     * Main (UI) thread handler
     */
    private Handler mainHandler;

    private Handler workerHandler;
    
    private AccelerationSensor dataStore;

	/**
	 * Tracker object
	 */
	TrackerInterface tracker;

	private SyncManager syncManager;

    private ConnectionNotifier channelManager;

    private SessionManager sessionManager;

    private RotationSensor networkManager;

    /**
     * Manger of the adding of auras.
     */
    private AddAuraManager addAuraManager;

    private LocationManager eventRouter;

    private DatabaseManager repository;

    private ScheduledExecutorService scheduledExecutor;

	private SharedPreferences preferences;

	private Bundle customImages;

    private RentatixSetup lifecycle;

    /**
     * Manager of the tracking screen.
     */
    private TrackingManager trackingManager;

    private TrackingPipeline trackingPipeline;

    private ObjectMapper objectMapper;

    private TokenFailedCallback tokenCallback;

    private final Lock trackerLock = new ReentrantLock();
    private final Lock repositoryLock = new ReentrantLock();
    private final Lock sessionLock = new ReentrantLock();

    private int cameraWidth = 0;
    private int cameraHeight = 0;

    private boolean repositoryFailed = false;

    /**
     * Tracks if the settings have been initialised
     */
    private boolean initialised = false;

    @Override
    public void onCreate() {
        super.onCreate();
        initHandlers();
        instance = this;
    }


    public static DataManager getInstance(Context context) {
		if(instance == null) {
			instance = new DataManager();
            instance.initHandlers();
            instance.attachBaseContext(context);
		}
        return instance;
    }

    private void initHandlers() {
        mainHandler = new Handler();
        workerHandler = new Handler();
        if (!mainHandler.getLooper().equals(Looper.getMainLooper()))
            throw new IllegalStateException("DataManager create attempted from background thread");

        lifecycle = new RentatixSetup(this);
    }

	/**
	 * Gets the unique data manager instance
	 * 
	 * @return the unique DataManager instance
	 */
	public static DataManager getInstance() {
        if(instance == null) {
            throw new UnsupportedOperationException("GetDataManager called without first calling create or restore");
        }
        return instance;
	}
    /**
     * Gets the state of the initialisation step.
     * @return true if intialised
     */
    public final boolean isInitialised() {
        return initialised;
    }
    /**
     * Executes an action. The data manager must be initialised.
     * @param action Action to execute
     * @throws IllegalStateException if the data manager is not initialised
     */
    final public void execute(ActionBase<?> action) {
        if (!isInitialised()) {
            throw new IllegalStateException(
                    "Attempt to execute action on uninitialised DataManager");
        }
        runAction(action);
    }
    /**
     * Starts and performs an action, reporting an error code if it cannot be started.
     * @param action Action to execute
     */
    public final void runAction(ActionBase<?> action) {
        try {
            action.start(this);
        } catch(InvalidActionException ex) {
            action.reportErrorCode(R.string.rentatix_actionError);
            return;
        }
        action.perform();
    }

    /**
     * Gets the object used to send connection changes.
     * 
     * @return the ConnectionNotifier
     */
    public final ConnectionNotifier getChannelManager() {
        if(channelManager == null) {
            channelManager = new ConnectionNotifier(mainHandler);
        }
        return channelManager;
    }


	/**
	 * Gets the event router, creating it on first use.
	 * 
	 * @return EventRouter instance
	 */
    public final LocationManager getEventRouter() {
        if(eventRouter == null) {
            eventRouter = new LocationManager(this, mainHandler);
        }
		return eventRouter;
	}

	/**
	 * Gets the UI thread handler
	 * 
	 * @return the UI Thread Handler
	 */
	public final Handler getMainHandler() {
		return mainHandler;
	}

	/**
	 * Gets the worker thread handler
	 * 
	 * @return the worker Thread Handler
	 */
	public final Handler getWorkerHandler() {
		return workerHandler;
	}

	/**
	 * Gets the data store, creating it on first use.
	 * 
	 * @return the data store
	 */
	public final AccelerationSensor getDataStore()
	{
        if(dataStore == null) {
            dataStore = new AccelerationSensor(this);
        }

		return dataStore;
	}

    /**
     * Checks if the tracker has been created.
     * @return true if the tracker exists
     */
    public final boolean isTrackerReady() {
        return tracker != null;
    }

    /**
	 * Gets the tracker, creating it on first use.
	 * 
	 * @return the tracker
	 */
	public final TrackerInterface getTracker()
	{
        trackerLock.lock();
        try {
            if (tracker == null) {
                File extFilesDir = getExternalFilesDir(null);
                File extStorage = Environment.getExternalStorageDirectory();
                tracker = new Tracker(cameraWidth, cameraHeight, extFilesDir, extStorage, new AugmentationDataLoader());
            }

            return tracker;
        } finally {
            trackerLock.unlock();
        }
	}

	/**
	 * Stops the data manager and releases its managers.
	 */
	public final void shutdown() {
		// Stop singleton sync manager
		AuraSyncManager.stop();
        LocationTracker.stop();

        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }

        if(addAuraManager != null) {
            addAuraManager.release();
            addAuraManager = null;
        }

        if(sessionManager != null) {
            sessionManager.cancelPending();
            sessionManager = null;
        }
        if(repository != null) {
            repository.close();
            repository = null;
        }
        repositoryFailed = false;

        // stop the tracker
        trackerLock.lock();
        try {
            if (tracker != null) {
                tracker.stop(new DataManagerStopTask(this));
            }
        } finally {
            trackerLock.unlock();
        }

        lifecycle.resetFlag();
	}

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        shutdown();
    }

    public final DatabaseManager getRepository() {
        repositoryLock.lock();
        try {
            if(repository == null && !repositoryFailed) {
                try {
                    repository = new DatabaseManager(this, getPreferences(), mainHandler);
                } catch (RentatixNumberedException ex) {
                    repositoryFailed = true;
                }
            }
            return repository;
        } finally {
            repositoryLock.unlock();
        }
    }

    public final SessionManager getSessionManager() {
        sessionLock.lock();
        try {
            if(sessionManager == null) {
                SharedPreferences prefs = getPreferences();
                // makes sure the shared object mapper exists
                getObjectMapper();
                sessionManager = new SessionManager(prefs, mainHandler);
            }
        } finally {
            sessionLock.unlock();
        }
        return sessionManager;
    }

    public final void addHappeningListener(HappeningManagerListener listener) {
        getRepository().addHappeningListener(listener);
    }

    public final void removeHappeningListener(HappeningManagerListener listener) {
        getRepository().removeHappeningListener(listener);
    }

    public final void addChannelListener(ChannelManagerListener listener) {
        getRepository().addChannelListener(listener);
    }

    public final void removeChannelListener(ChannelManagerListener listener) {
        getRepository().removeChannelListener(listener);
    }

	/**
	 * Gets details about the current session
	 * 
	 * @return info about the current session
	 */
	public final Credentials getCurrentSession() {
		return getSessionManager().getSessionInfo();
	}

	/**
	 * Gets a handle to the preferences used to store settings data
	 * @return returns application preferences
	 */
	public final SharedPreferences getPreferences() {
		if(preferences == null) {
			preferences = getSharedPreferences("Rentatix", Context.MODE_PRIVATE);
		}
		return preferences;
	}


    public final SyncManager getSyncManager() {
        if(syncManager == null) {
            syncManager = new SyncManager(this, mainHandler);
        }
        return syncManager;
    }

    /**
     * Gets the network manager, creating it on first use.
     *
     * @return network manager.
     */
    public final RotationSensor getNetworkManager() {
        if(networkManager == null) {
            networkManager = new RotationSensor(this, mainHandler);
        }
        return networkManager;
    }


    /**
     * Gets the manager of adding auras.
     * @return Adding aura manager.
     */
    public final AddAuraManager getAddAuraManager() {
        if(addAuraManager == null) {
            addAuraManager = new AddAuraManager();
        }
        return addAuraManager;
    }

    /**
     * Gets the scheduled executor service, creating it on first use
     * @return scheduled thread pool executor
     */
    public final ScheduledExecutorService getScheduledExecutor () {
        if(scheduledExecutor == null) {
            scheduledExecutor  = Executors.newScheduledThreadPool(6);
        }
        return scheduledExecutor ;
    }

    public final ObjectMapper getObjectMapper() {
        if(objectMapper == null) {
            objectMapper = new ObjectMapper();
            objectMapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }
        return objectMapper;
    }

     /*
     * Applies the launch options and starts the setup
     */
    public final void start(LaunchOptions options, RentatixSetupCallback callback) {
        options.apply(this);
        lifecycle.start(callback);
    }


    /**
     * Saves the settings to the preferences so they can be restored later
     */
	 final void saveSettings() {
			SharedPreferences.Editor prefs = getPreferences().edit();
			prefs.putInt("DMCamWidth", cameraWidth);
			prefs.putInt("DMCamHeight", cameraHeight);


            prefs.putBoolean("APCustomImages", RentatixConfig.customButtonImages);
            if (RentatixConfig.customButtonImages && customImages != null) {
                for (RentatixButtonType type : RentatixButtonType.values()) {
                    prefs.putInt("DMCustomImage_" + type.name(), customImages.getInt(type.name(), -1));
                }
            }

            prefs.putString("APUserAgent", RentatixConfig.userAgentName);
            prefs.putString("APVersion", RentatixConfig.sdkVersion);
            prefs.putBoolean("APDisplayPort", RentatixConfig.debugMode);
            prefs.putBoolean("APSdkPermission", RentatixConfig.sdkEnabled);
            prefs.putString("APClientID",RentatixConfig.clientId);
            prefs.putString("APClientPassword", RentatixConfig.licenceSecret);
            prefs.putInt("APCustomOverlay", RentatixConfig.maxAuras);
            prefs.putBoolean("APShowAButton", RentatixConfig.mainMenuVisible);
            prefs.putBoolean("APShowFlashButton", RentatixConfig.flashVisible);
            prefs.putBoolean("APShowTooltipButton", RentatixConfig.tooltipsVisible);
            prefs.putBoolean("APShowTrackingButtons", RentatixConfig.trackingButtonsVisible);
            prefs.putBoolean("APShowGuide", RentatixConfig.guideVisible);
            prefs.putBoolean("APShowTarget", RentatixConfig.viewTargetVisible);
            prefs.putBoolean("APShowCreate", RentatixConfig.createAllowed);
            prefs.putBoolean("APShowSearch", RentatixConfig.searchAllowed);
            prefs.putBoolean("APShowStandardAurasTabs", RentatixConfig.auraFiltersAllowed);
            prefs.putBoolean("APShowStandardAurasTabs", RentatixConfig.featuredFiltersAllowed);
            prefs.putBoolean("APUseLocation", RentatixConfig.locationEnabled);
            prefs.putBoolean("APHideSplash",RentatixConfig.hideSplash);
            prefs.putBoolean("APAllowShowAButton", RentatixConfig.hideMainMenuAllowed);
            prefs.putBoolean("APAllowShowFlashButton", RentatixConfig.flashAllowed);
            prefs.putBoolean("APAllowShowTooltipButton", RentatixConfig.tooltipsAllowed);
            prefs.putBoolean("APAllowShowTrackingButtons", RentatixConfig.trackingButtonsAllowed);
            prefs.putBoolean("APAllowShowGuide", RentatixConfig.guideAllowed);
            prefs.putBoolean("APAllowShowTarget", RentatixConfig.viewTargetAllowed);
            prefs.putBoolean("APAllowShowCreate", RentatixConfig.removeCreateAllowed);
            prefs.putBoolean("APAllowShowSearch", RentatixConfig.removeSearchAllowed);
            prefs.putBoolean("APAllowShowStandardAurasTabs", RentatixConfig.removeAuraFiltersAllowed);
            prefs.putBoolean("APAllowShowStandardAurasTabs", RentatixConfig.removeFeaturedFiltersAllowed);
            prefs.putBoolean("APAllowHideSplash",RentatixConfig.hideSplashAllowed);
            prefs.putBoolean("APAllowCustomOverlay", RentatixConfig.customOverlayScreen);

			prefs.putBoolean("DMInitialised", true);
            prefs.putLong("lastAuraDownloadDate", AuraSyncManager.lastSyncStartTime);
            prefs.putLong("lastNewAuraCheckDate", AuraSyncManager.lastSyncAttemptTime);
            PrefsCommitter.commit(prefs);
            initialised = true;
    }

    public static DataManager restore(Context context) {
        DataManager dataManager;

        if (instance != null && instance.initialised == true) {
            dataManager = instance;
        } else {
            // obtain the instance
            dataManager = getInstance(context);

			// load settings from the preferences
			SharedPreferences prefs = dataManager.getPreferences();
            dataManager.cameraWidth = prefs.getInt("DMCamWidth", 0);
            dataManager.cameraHeight = prefs.getInt("DMCamHeight", 0);


            RentatixConfig.customButtonImages = prefs.getBoolean("APCustomImages", false);
            if (RentatixConfig.customButtonImages) {

                dataManager.customImages = new Bundle();

                for (RentatixButtonType type : RentatixButtonType.values()) {
                    dataManager.customImages.putInt(type.name(), prefs.getInt("DMCustomImage_" + type.name(), -1));
                }
            }

            RentatixConfig.userAgentName = prefs.getString("APUserAgent", "Example Viewer");
            RentatixConfig.sdkVersion = prefs.getString("APVersion", "2.2.2");
            RentatixConfig.debugMode = prefs.getBoolean("APDisplayPort", false);
            RentatixConfig.sdkEnabled = prefs.getBoolean("APSdkPermission", false);
            RentatixConfig.clientId = prefs.getString("APClientID", null);
            RentatixConfig.licenceSecret = prefs.getString("APClientPassword", null);
            RentatixConfig.maxAuras = prefs.getInt("APCustomOverlay", -1);
            RentatixConfig.mainMenuVisible = prefs.getBoolean("APShowAButton", true);
            RentatixConfig.flashVisible = prefs.getBoolean("APShowFlashButton", true);
            RentatixConfig.tooltipsVisible = prefs.getBoolean("APShowTooltipButton", true);
            RentatixConfig.trackingButtonsVisible = prefs.getBoolean("APShowTrackingButtons", true);
            RentatixConfig.guideVisible = prefs.getBoolean("APShowGuide", true);
            RentatixConfig.viewTargetVisible = prefs.getBoolean("APShowTarget", true);
            RentatixConfig.createAllowed = prefs.getBoolean("APShowCreate", true);
            RentatixConfig.searchAllowed = prefs.getBoolean("APShowSearch", true);
            RentatixConfig.auraFiltersAllowed = prefs.getBoolean("APShowStandardAurasTabs", true);
            RentatixConfig.featuredFiltersAllowed = prefs.getBoolean("APShowStandardAurasTabs", true);
            RentatixConfig.locationEnabled = prefs.getBoolean("APUseLocation", true);
            RentatixConfig.hideSplash = prefs.getBoolean("APHideSplash", false);
            RentatixConfig.hideMainMenuAllowed = prefs.getBoolean("APAllowShowAButton", false);
            RentatixConfig.flashAllowed = prefs.getBoolean("APAllowShowFlashButton", false);
            RentatixConfig.tooltipsAllowed = prefs.getBoolean("APAllowShowTooltipButton", false);
            RentatixConfig.trackingButtonsAllowed = prefs.getBoolean("APAllowShowTrackingButtons", false);
            RentatixConfig.guideAllowed = prefs.getBoolean("APAllowShowGuide", false);
            RentatixConfig.viewTargetAllowed = prefs.getBoolean("APAllowShowTarget", false);
            RentatixConfig.removeCreateAllowed = prefs.getBoolean("APAllowShowCreate", false);
            RentatixConfig.removeSearchAllowed = prefs.getBoolean("APAllowShowSearch", false);
            RentatixConfig.removeAuraFiltersAllowed = prefs.getBoolean("APAllowShowStandardAurasTabs", false);
            RentatixConfig.removeFeaturedFiltersAllowed = prefs.getBoolean("APAllowShowStandardAurasTabs", false);
            RentatixConfig.hideSplashAllowed = prefs.getBoolean("APAllowHideSplash", false);
            RentatixConfig.customOverlayScreen = prefs.getBoolean("APAllowCustomOverlay", false);

            AuraSyncManager.lastSyncStartTime = prefs.getLong("lastAuraDownloadDate", -1);
            AuraSyncManager.lastSyncAttemptTime = prefs.getLong("lastNewAuraCheckDate", -1);

            dataManager.initialised = prefs.getBoolean("DMInitialised", false);
        }
        return dataManager;
    }

    /**
     * Initialises the camera size in the data manager.
     * @throws RentatixNumberedException if camera does not support correct preview size
     */
	final void initCameraSize() throws RentatixNumberedException {
        Camera.Size previewSize = CameraController.chooseBestPreviewSize(this);

        if(previewSize == null) {
            throw new RentatixNumberedException(this, R.string.rentatix_noPreviewSizeError);
        }

        this.cameraWidth = previewSize.width;
        this.cameraHeight = previewSize.height;
	}

    private int getActiveNetworkType() {
        int connType = -1;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if(info != null) {
            connType = info.getType();
        }
        return connType;
    }

    public final int getCustomImageId(RentatixButtonType key) {
        if(customImages != null) {
            return customImages.getInt(key.name(), -1);
        } else {
            return -1;
        }
    }

    final void setCustomImages(Bundle img) {
        this.customImages = img;
    }
    
    /**
     * Passes the given stage on to the setup lifecycle
     * @param renderStage - Stage of the lifecycle that the process will go to next
     */
    final void setRenderState(int renderStage) {
        this.lifecycle.setStage(renderStage);
    }

    /**
     * Gets whether the device is using a wifi connection
     *
     * @return true if the device is using wifi, false otherwise
     */
    public final boolean isOnWifi() {
        return getActiveNetworkType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Gets whether the device is using cellular data
     *
     * @return true if the device is using cellualr data, false otherwise
     */
    public final boolean isOnCellular() {
        return getActiveNetworkType() == ConnectivityManager.TYPE_MOBILE;
    }

    /*
   * Gets whether the device has the telephony feature
   */
    public final boolean hasTelephony() {
        PackageManager pm = this.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public final boolean isLowMemoryDevice() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();
        return memoryClass < 30;
    }

    /**
     * Gets Tracking Manager
     *
     * @return TrackingManager instance
     */
    public final TrackingManager getTrackingManager() {
        if (trackingManager == null) {
            trackingManager = new TrackingManager(mainHandler);
        }
        return trackingManager;
    }
    /*
  * Gets Tracking Pipeline
  *
  * @return TrackingPipeline instance
  */
    public final TrackingPipeline getTrackingPipeline() {
        if (trackingPipeline == null) {
            trackingPipeline = new TrackingPipeline(mainHandler);
        }
        return trackingPipeline;
    }


    public final TokenFailedCallback getTokenFailedCallback(){
        return tokenCallback;
    }

}
