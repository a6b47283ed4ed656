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
import android.os.HandlerThread;
import android.os.Looper;

import com.rentatix.rentatix.RentatixButtonType;
import com.rentatix.rentatix.Credentials;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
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
    
    private AccelerationSensor accelerationSensor;

	/**
	 * Tracker object
	 */
	TrackerInterface tracker;

	private SyncManager syncManager;

    private ConnectionNotifier connectionNotifier;

    private SessionManager sessionManager;

    private RotationSensor rotationSensor;

    /**
     * Manger of the adding of auras.
     */
    private AddAuraManager addAuraManager;

    private LocationManager locationManager;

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
        HandlerThread workerThread = new HandlerThread("DataManagerWorker");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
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
    final public void execute(DataManagerAction<?> action) {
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
    public final void runAction(DataManagerAction<?> action) {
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
        if(connectionNotifier == null) {
            connectionNotifier = new ConnectionNotifier(mainHandler);
        }
        return connectionNotifier;
    }


	/**
	 * Gets the event router, creating it on first use.
	 * 
	 * @return EventRouter instance
	 */
    public final LocationManager getEventRouter() {
        if(locationManager == null) {
            locationManager = new LocationManager(this, mainHandler);
        }
		return locationManager;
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
        if(accelerationSensor == null) {
            accelerationSensor = new AccelerationSensor(this);
        }

		return accelerationSensor;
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
                    logger.e("Database manager could not be created: %s", ex);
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
                // the server URLs come from the setting assets/rentatix_servers.json
                try (java.io.InputStream serversIn = getAssets().open("rentatix_servers.json")) {
                    sessionManager.loadServerUrls(new org.json.JSONObject(org.apache.commons.io.IOUtils.toString(
                            serversIn, java.nio.charset.StandardCharsets.UTF_8)));
                } catch (java.io.IOException | org.json.JSONException e) {
                    logger.e("No server settings: %s", e);
                }
            }
        } finally {
            sessionLock.unlock();
        }
        return sessionManager;
    }

    public final void addHappeningListener(HappeningManagerListener listener) {
        DatabaseManager repo = getRepository();
        if (repo != null) {
            repo.addHappeningListener(listener);
        }
    }

    public final void removeHappeningListener(HappeningManagerListener listener) {
        DatabaseManager repo = getRepository();
        if (repo != null) {
            repo.removeHappeningListener(listener);
        }
    }

    public final void addChannelListener(ChannelManagerListener listener) {
        DatabaseManager repo = getRepository();
        if (repo != null) {
            repo.addChannelListener(listener);
        }
    }

    public final void removeChannelListener(ChannelManagerListener listener) {
        DatabaseManager repo = getRepository();
        if (repo != null) {
            repo.removeChannelListener(listener);
        }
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
        if(rotationSensor == null) {
            rotationSensor = new RotationSensor(this, mainHandler);
        }
        return rotationSensor;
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
        // A start from a shared link carries no options
        if (options != null) {
            options.apply(this);
        }
        lifecycle.start(callback);
    }


    /**
     * Saves the settings to the preferences so they can be restored later
     */
	 final void saveSettings() {
			SharedPreferences.Editor prefs = getPreferences().edit();
			prefs.putInt("DMCamWidth", cameraWidth);
			prefs.putInt("DMCamHeight", cameraHeight);


            prefs.putBoolean("APCustomImages", AppConfig.customButtonImages);
            if (AppConfig.customButtonImages && customImages != null) {
                for (RentatixButtonType type : RentatixButtonType.values()) {
                    prefs.putInt("DMCustomImage_" + type.name(), customImages.getInt(type.name(), -1));
                }
            }

            prefs.putString("APUserAgent", AppConfig.userAgentName);
            prefs.putString("APVersion", AppConfig.sdkVersion);
            prefs.putBoolean("APDisplayPort", AppConfig.debugMode);
            prefs.putBoolean("APSdkPermission", AppConfig.sdkEnabled);
            prefs.putString("APClientID",AppConfig.clientId);
            prefs.putString("APClientPassword", AppConfig.licenceSecret);
            prefs.putInt("APCustomOverlay", AppConfig.maxAuras);
            prefs.putBoolean("APShowAButton", AppConfig.mainMenuVisible);
            prefs.putBoolean("APShowFlashButton", AppConfig.flashVisible);
            prefs.putBoolean("APShowTooltipButton", AppConfig.tooltipsVisible);
            prefs.putBoolean("APShowTrackingButtons", AppConfig.trackingButtonsVisible);
            prefs.putBoolean("APShowGuide", AppConfig.guideVisible);
            prefs.putBoolean("APShowTarget", AppConfig.viewTargetVisible);
            prefs.putBoolean("APShowCreate", AppConfig.createAllowed);
            prefs.putBoolean("APShowSearch", AppConfig.searchAllowed);
            prefs.putBoolean("APShowStandardAurasTabs", AppConfig.auraFiltersAllowed);
            prefs.putBoolean("APShowStandardFeaturedTabs", AppConfig.featuredFiltersAllowed);
            prefs.putBoolean("APUseLocation", AppConfig.locationEnabled);
            prefs.putBoolean("APHideSplash",AppConfig.hideSplash);
            prefs.putBoolean("APAllowShowAButton", AppConfig.hideMainMenuAllowed);
            prefs.putBoolean("APAllowShowFlashButton", AppConfig.flashAllowed);
            prefs.putBoolean("APAllowShowTooltipButton", AppConfig.tooltipsAllowed);
            prefs.putBoolean("APAllowShowTrackingButtons", AppConfig.trackingButtonsAllowed);
            prefs.putBoolean("APAllowShowGuide", AppConfig.guideAllowed);
            prefs.putBoolean("APAllowShowTarget", AppConfig.viewTargetAllowed);
            prefs.putBoolean("APAllowShowCreate", AppConfig.removeCreateAllowed);
            prefs.putBoolean("APAllowShowSearch", AppConfig.removeSearchAllowed);
            prefs.putBoolean("APAllowShowStandardAurasTabs", AppConfig.removeAuraFiltersAllowed);
            prefs.putBoolean("APAllowShowStandardFeaturedTabs", AppConfig.removeFeaturedFiltersAllowed);
            prefs.putBoolean("APAllowHideSplash",AppConfig.hideSplashAllowed);
            prefs.putBoolean("APAllowCustomOverlay", AppConfig.customOverlayScreen);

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


            AppConfig.customButtonImages = prefs.getBoolean("APCustomImages", false);
            if (AppConfig.customButtonImages) {

                dataManager.customImages = new Bundle();

                for (RentatixButtonType type : RentatixButtonType.values()) {
                    dataManager.customImages.putInt(type.name(), prefs.getInt("DMCustomImage_" + type.name(), -1));
                }
            }

            AppConfig.userAgentName = prefs.getString("APUserAgent", "Example Viewer");
            AppConfig.sdkVersion = prefs.getString("APVersion", "2.2.2");
            AppConfig.debugMode = prefs.getBoolean("APDisplayPort", false);
            AppConfig.sdkEnabled = prefs.getBoolean("APSdkPermission", false);
            AppConfig.clientId = prefs.getString("APClientID", null);
            AppConfig.licenceSecret = prefs.getString("APClientPassword", null);
            AppConfig.maxAuras = prefs.getInt("APCustomOverlay", -1);
            AppConfig.mainMenuVisible = prefs.getBoolean("APShowAButton", true);
            AppConfig.flashVisible = prefs.getBoolean("APShowFlashButton", true);
            AppConfig.tooltipsVisible = prefs.getBoolean("APShowTooltipButton", true);
            AppConfig.trackingButtonsVisible = prefs.getBoolean("APShowTrackingButtons", true);
            AppConfig.guideVisible = prefs.getBoolean("APShowGuide", true);
            AppConfig.viewTargetVisible = prefs.getBoolean("APShowTarget", true);
            AppConfig.createAllowed = prefs.getBoolean("APShowCreate", true);
            AppConfig.searchAllowed = prefs.getBoolean("APShowSearch", true);
            AppConfig.auraFiltersAllowed = prefs.getBoolean("APShowStandardAurasTabs", true);
            AppConfig.featuredFiltersAllowed = prefs.getBoolean("APShowStandardFeaturedTabs", true);
            AppConfig.locationEnabled = prefs.getBoolean("APUseLocation", true);
            AppConfig.hideSplash = prefs.getBoolean("APHideSplash", false);
            AppConfig.hideMainMenuAllowed = prefs.getBoolean("APAllowShowAButton", false);
            AppConfig.flashAllowed = prefs.getBoolean("APAllowShowFlashButton", false);
            AppConfig.tooltipsAllowed = prefs.getBoolean("APAllowShowTooltipButton", false);
            AppConfig.trackingButtonsAllowed = prefs.getBoolean("APAllowShowTrackingButtons", false);
            AppConfig.guideAllowed = prefs.getBoolean("APAllowShowGuide", false);
            AppConfig.viewTargetAllowed = prefs.getBoolean("APAllowShowTarget", false);
            AppConfig.removeCreateAllowed = prefs.getBoolean("APAllowShowCreate", false);
            AppConfig.removeSearchAllowed = prefs.getBoolean("APAllowShowSearch", false);
            AppConfig.removeAuraFiltersAllowed = prefs.getBoolean("APAllowShowStandardAurasTabs", false);
            AppConfig.removeFeaturedFiltersAllowed = prefs.getBoolean("APAllowShowStandardFeaturedTabs", false);
            AppConfig.hideSplashAllowed = prefs.getBoolean("APAllowHideSplash", false);
            AppConfig.customOverlayScreen = prefs.getBoolean("APAllowCustomOverlay", false);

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
     * Gets the state of the startup.
     * @return the setup lifecycle
     */
    public final RentatixSetup getStartupState() {
        return lifecycle;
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


    /**
     * Called once the tracker has been destroyed: drops it, so the next getTracker() builds a new
     * one, and stops the orientation updates.
     */
    static void stopServices(DataManager dataManager) {
        dataManager.trackerLock.lock();
        try {
            dataManager.tracker = null;
        } finally {
            dataManager.trackerLock.unlock();
        }
        if (dataManager.syncManager != null) {
            dataManager.syncManager.stop();
        }
    }

    public final TokenFailedCallback getTokenFailedCallback(){
        return tokenCallback;
    }

}
