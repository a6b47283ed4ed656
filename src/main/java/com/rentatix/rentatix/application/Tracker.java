/*
 * Java front end for a native image tracker and augmentation renderer: the static block loads one
 * of two native libraries, the constructor hands helper objects to native init and then loads all
 * world models, and most work happens in native methods. Camera frames enter through processFrame,
 * which feeds sensor readings and then either assesses the image or updates the tracker and
 * last-frame store; drawFrame and drawScreenshot render the augmentations. frameBufferLock guards
 * the last-frame store, worldModelStoreLock guards tracker updates and world changes, and
 * augmentationsLock guards augmentation loading and drawing.
 */
package com.rentatix.rentatix.application;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.location.Location;
import android.opengl.GLES20;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.AuraLink;
import com.rentatix.rentatix.Point3D;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.addaura.AugmentationDragMode;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.games.GameHandler;
import com.rentatix.rentatix.interfaces.TrackerAssessmentListener;
import com.rentatix.rentatix.interfaces.TrackerErrorLogger;
import com.rentatix.rentatix.interfaces.TrackerInterface;
import com.rentatix.rentatix.interfaces.TrackerMode;
import com.rentatix.rentatix.interfaces.TrainingAssessmentStatus;
import com.rentatix.rentatix.trackerevents.TrackerEventHandler;
import com.rentatix.rentatix.trackingar.AugmentationLoader;
import com.rentatix.rentatix.ui.TranslatedWebView;
import com.rentatix.rentatix.sensors.AccelerationSensor;
import com.rentatix.rentatix.sensors.RotationSensor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.output.ByteArrayOutputStream;

public class Tracker implements TrackerInterface, AugmentationCleaner
{

    protected static final Logger log = new Logger("tracker");

    /**
     * Runs once when the class loads, so a native library is in place before the constructor calls
     * init: the NEON build when the CPU reports NEON support, the plain build otherwise.
     */
    static
    {
        boolean neon = CpuFeatures.isNeonEnabled();

        if (neon)
        {
            System.loadLibrary("tracker_neon");
        }
        else
        {
            System.loadLibrary("tracker");
        }
    }

    // Camera dimensions
    private final int camWidth;
    private final int camHeight;

    // Main pointer to the tracker class
    private long tracker;

    // Stores
    private long worldModelStore;
    private long auraStore;
    private long auraAndRevToLinkMap;
    private long augmentationStore;
    private long overlayStore;
    private long lastFrameStore;

    // Application event handlers
    private long trackerErrorHandler;
    private long trackerTrackerEventHandler;
    private long augmentationEventHandler;
    private AugmentationEventHandler augmentationEventCallback = null;

    private long backgroundDrawingManager;
    private long gpuScheduler;

    private boolean trackingMode = false;

    // Image processing
    private float cropRectOriginX, cropRectOriginY, cropRectWidth, cropRectHeight;
    /**
     * Set by setCroppingRectangle together with the four float fields above; the RectF reference
     * itself is kept, so the floats hold the edges as they were at that call.
     */
    private RectF croppingRectangle;

    // Fullscreen rectangle
    private float glFullscreenRectX, glFullscreenRectY, glFullscreenRectWidth, glFullscreenRectHeight;

    // Augmentation data loader that allows the cpp to get augmentation data from java
    private final AugmentationDataLoader dataLoader;
    private long dataEventHandler;
    private final String rootDir;
    private final String sdcardDir;

    // Private Augmentation loader
    private final AugmentationLoader jaugLoader;

    // JVideoLoader
    private long videoLoader;

    // JAudio manager
    private long audioLoader;

    // AnimationLoader
    private long animLoader;

    // AugmentationLoader
    private long augLoader;

    // GameMessageCentreJNI
    private long gameMessageCentreJNI;

    // Always store frames
    private boolean alwaysStoreFrames = false;

    // WebView handler, needed to communicate with Tracker code
    private final WebViewBridge jwebViewHandler;

    // Low memory
    private final boolean isLowPoweredPhone;

    // Whether this phone reads the last camera frame from the GPU the old way
    private final boolean useOldLastFrameStore;

    // Memory usage constants
    private final int numAugsToReturnEachTime = 50;
    /**
     * Batch size for loadAllWorlds: each native call asks for at most this many worlds.
     */
    private final int numWorldsToReturnEachTime = 50;

    // Mutex so that we never use models that are being removed
    private final Lock frameBufferLock = new ReentrantLock();
    private final Lock augmentationsLock = new ReentrantLock();
    /**
     * Taken before frameBufferLock in processFrame; code holding both should take them in that
     * order. It covers the tracker update and world loading, adding and deleting, so a frame is
     * not tracked while the world set changes.
     */
    private final Lock worldModelStoreLock = new ReentrantLock();
    /**
     * Keyed by the value of getWorldId(). Readers that don't hold worldModelStoreLock still get
     * per-call synchronisation from the wrapper.
     */
    private final Map<String,WorldModel> modelList = Collections.synchronizedMap(new HashMap<String,WorldModel>());

    // State for location sensor
    private Location lastLocation = null;

    // Take note of all of the Tracker assessment listeners
    final ArrayList<TrackerAssessmentListener> trackerAssessmentListeners = new ArrayList<TrackerAssessmentListener>();

    // Lock for listener mutex
    final Object trackerAssessmentListenerLock = new Object();

    /**
     * Chooses the branch in processFrame: kTrackerAssessing scores frames instead of tracking
     * them, and any other mode tracks.
     */
    private TrackerMode trackerMode = TrackerMode.kTrackerTracking;

    // Handle game state
    private com.rentatix.rentatix.games.GameState game;
    /**
     * Shared with each game handler that processStartGameMessage creates.
     */
    private final List<GameHandler> gameNotifiers;

    /**
     * Called once from the constructor with the Java helpers and a landscape-left orientation,
     * before the other native calls made there.
     */
    private native void init(AugmentationDataLoader dataLoader, AugmentationLoader jaugLoader, WebViewBridge jwebViewHandler, int orientation);

    @Override
    public native void cleanupGL();

    @Override
    public native void startZoom(float x, float y, double scale, double time);

    @Override
    public native void continueZoom(float x, float y, double scale, double time);

    @Override
    public native void endZoom(float x, float y, double scale, double time);

    @Override
    public native void startRotate(float x, float y, double time);

    @Override
    public native void continueRotate(float x, float y, double time);

    @Override
    public native void endRotate(float x, float y, double time);

    @Override
    public native void startSwipe(float x, float y);

    @Override
    public native void continueSwipe(float x, float y);

    @Override
    public native void endSwipe(float x, float y);

    @Override
    public native void didDoubleTap(float x, float y);

    @Override
    public native void selectAugmentation(float x, float y);

    @Override
    public native void didTouch();

    private native void setLocationInDegrees(double latitude, double longitude, double altitude, double timeStamp);

    private native void setAccelerationInMPerS(double x, double y, double z, double timeStamp);

    private native void setRotationInRadians(double x, double y, double z, double timeStamp);

    @Override
    public native void trackerStart();

    public native boolean attemptDeleteWorld(String worldID, boolean shouldDeleteFiles);

    public native boolean attemptDeleteAura(String auraId);

    public native boolean attemptDeleteOverlay(String overlayID);

    private native void useModelSynchronised(WorldModel worldModel);

    @Override
    public native void setupGlCamera(int camWidth, int camHeight, boolean isBGRA);

    @Override
    public native void trackerStop();

    /**
     * Starts the tracker on the executor. The continuation runs once: when the start returns, or
     * when the timeout passes first.
     */
    @Override
    public void startWithTimeout(final Runnable onStarted, double timeoutSeconds) {
        // Shared by the timeout task and the start task: compareAndSet lets only the first of them
        // run onStarted, and the later one does nothing.
        final AtomicBoolean done = new AtomicBoolean(false);
        final Runnable once = new Runnable() {
            @Override
            public void run() {
                if (done.compareAndSet(false, true)) {
                    onStarted.run();
                }
            }
        };
        ScheduledExecutorService executor = DataManager.getInstance().getScheduledExecutor();
        // Fractional milliseconds are dropped: 2.5 s becomes 2500 ms, and 0.0004 s becomes 0,
        // which schedules the timeout at once.
        executor.schedule(once, (long) (timeoutSeconds * 1000), TimeUnit.MILLISECONDS);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    trackerStart();
                } finally {
                    // Sits in a finally block, so onStarted still runs, at most once, if
                    // trackerStart throws.
                    once.run();
                }
            }
        });
    }

    @Override
    public void stop(Runnable onStopped) {
        // Stops synchronously and then runs onStopped on the calling thread; a null callback is
        // allowed.
        trackerStop();
        if (onStopped != null) {
            onStopped.run();
        }
    }

    /**
     * On Wi-Fi the augmentation content is fetched ahead of use.
     */
    @Override
    public void onWifiAvailable() {
        preloadAllAugmentations();
    }

    @Override
    public void downloadAuras(Runnable then) {
        // Blocks on augmentationsLock for the whole preload before running the callback on this
        // thread.
        preloadAllAugmentations();
        if (then != null) {
            then.run();
        }
    }

    @Override
    public void addAuras(Set<String> worldIds, List<Aura> entries, Runnable onDone) {
        List<String> auraIds = new ArrayList<String>();
        // A null list gives no aura IDs; otherwise each aura is passed on by its UUID.
        if (entries != null) {
            for (Aura aura : entries) {
                auraIds.add(aura.getUuid());
            }
        }
        deleteWorldsAndAuras(worldIds, auraIds, onDone);
    }

    @Override
    public native void destroy();


    public Tracker(int camWidth, int camHeight, File rootDir, File sdcardPath, AugmentationDataLoader dataLoader) {

        // Set camera info
        this.camWidth = camWidth;
        this.camHeight = camHeight;
        this.rootDir = rootDir.getAbsolutePath();
        this.sdcardDir = sdcardPath.getAbsolutePath();

        // Setup up the data loader
        this.dataLoader = dataLoader;

        // Setup the augmentation loader
        this.jaugLoader = new AugmentationLoader();

        // Create the handler for webview communication
        this.jwebViewHandler = new WebViewBridge();

        // Read through the DataManager singleton, which must already exist when a Tracker is
        // built.
        isLowPoweredPhone = DataManager.getInstance().isLowMemoryDevice();
        useOldLastFrameStore = PhoneType.current().usesOldLastFrameStore();

        gameNotifiers = new ArrayList<GameHandler>();

        // Pass the wrapper objects into the intialisation
        init(this.dataLoader, this.jaugLoader, this.jwebViewHandler, OrientationType.DeviceOrientationLandscapeLeft.getValue());

        // A stored links directory is converted to overlays and then handed to a background task
        File linksDir = new File(this.rootDir + "/augmentationLinks");
        // The path is rootDir plus "/augmentationLinks". Only when it is an existing directory is
        // the link store converted, synchronously, before the task is posted to the worker
        // handler.
        if (linksDir.isDirectory()) {
            assumeLinkStoreAndConvertToOverlays();
            DataManager.getInstance().getWorkerHandler().post(new AugmentationLinksTask(this, linksDir));
        }

        // load all models
        loadAllWorlds();
    }

    @Override
    public final int getCamWidth()
    {
        return camWidth;
    }

    @Override
    public final int getCamHeight()
    {
        return camHeight;
    }

    @Override
	public final void setFullscreenRect(int fullscreenOffsetX, int fullscreenOffsetY, int fullscreenWidth, int fullscreenHeight)
	{
        // A negative offset on either axis falls back to the full camera frame. Otherwise the
        // screen area is padded by its offset on both sides and scaled into camera units. With a
        // 640×480 camera, offsets 100 and 0 and an 800×600 area, the near plane is 1000×600 and
        // the rect is x 64, y 0, width 512, height 480.
        if (fullscreenOffsetX >= 0 && fullscreenOffsetY >= 0){

            // Change to GL coordinates
            float nearPlaneWidth = fullscreenWidth + fullscreenOffsetX * 2.0f;
            float nearPlaneHeight = fullscreenHeight + fullscreenOffsetY * 2.0f;

            if (AppConfig.debugMode) {
                // Debug builds pair the screen's y values with the camera width and its x values
                // with the camera height, so the example above gives x 0, y 48, width 640, height
                // 384.
                glFullscreenRectX = camWidth * fullscreenOffsetY / nearPlaneHeight;
                glFullscreenRectY = camHeight * fullscreenOffsetX / nearPlaneWidth;
                glFullscreenRectWidth = camWidth * fullscreenHeight / nearPlaneHeight;
                glFullscreenRectHeight = camHeight * fullscreenWidth / nearPlaneWidth;
            } else {
                glFullscreenRectX = camWidth * fullscreenOffsetX / nearPlaneWidth;
                glFullscreenRectY = camHeight * fullscreenOffsetY / nearPlaneHeight;
                glFullscreenRectWidth = camWidth * fullscreenWidth / nearPlaneWidth;
                glFullscreenRectHeight = camHeight * fullscreenHeight / nearPlaneHeight;
            }
        }
        else
        {
            // Setup default values
            glFullscreenRectX = 0;
            glFullscreenRectY = 0;
            glFullscreenRectWidth = camWidth;
            glFullscreenRectHeight = camHeight ;
        }

        // report it down to C++
        setFullscreenSizeNative();
    }

    private static OrientationType orientationFromDegrees(int degrees){
        // Only 90, 180 and 270 map to other orientations; 0 and any other value, such as 45 or
        // -90, stay landscape-left.
        OrientationType orientation = OrientationType.DeviceOrientationLandscapeLeft;
        switch(degrees){
            case 90:
                orientation = OrientationType.DeviceOrientationPortrait;
                break;
            case 180:
                orientation = OrientationType.DeviceOrientationLandscapeRight;
                break;
            case 270:
                orientation = OrientationType.DeviceOrientationPortraitUpsideDown;
                break;
        }
        return orientation;
    }


    @Override
    public final void setAugmentationEventCallback(AugmentationEventHandler callback) {
        // The Java copy is what insertAugmentationData reports decode failures to and what the
        // getter returns; the native side is given the same handler.
        augmentationEventCallback = callback;
        setAugmentationEventCallbackInternal(callback);
    }


    public native void setAugmentationEventCallbackInternal(AugmentationEventHandler callback);

    @Override
    public final AugmentationEventHandler getAugmentationEventCallback()
    {
        return augmentationEventCallback;
    }

    @Override
    public final void setWebView(TranslatedWebView view, Activity activity)
    {
        jwebViewHandler.setWebView(view, activity);
    }

    public void setupBlankFixedPose(int degrees){
        OrientationType orientation = orientationFromDegrees(degrees);
        setupBlankFixedPoseInternal(orientation.getValue());
    }

    private native void setupBlankFixedPoseInternal(int orientation);


    public void setupBlankDefaultFixedPose(int degrees, float width, float height, float widthOffset, float heightOffset, boolean skipFirstFiveSwipes){
        OrientationType orientation = orientationFromDegrees(degrees);
        setupBlankDefaultFixedPoseInternal(orientation.getValue(), width, height, widthOffset, heightOffset, skipFirstFiveSwipes);
    }

    private native void setupBlankDefaultFixedPoseInternal(int orientation, float width, float height, float widthOffset, float heightOffset, boolean skipFirstFiveSwipes);

    private native int[] getFrameRGBInternal();


    /**
     * Uses the lock that processFrame holds around last-frame store updates, so this read does not
     * overlap a store write.
     */
    public final int[] getFrameRGB()
    {
        // Hold the frame buffer lock while the C++ reads the frame
        frameBufferLock.lock();
        try {

            int[] frameRGB = this.getFrameRGBInternal();
            return frameRGB;

        } finally {
            frameBufferLock.unlock();
        }
    }

    private native byte[] getFrameBytesInternal();

    private native void updateLastFrameStore(byte[] frameRGB);

    private native void updateTracker(byte[] frameRGB, double timeOfFrame);

    public native int[] getLastFrame();

    private native int assessImage(byte[] frameRGB);

    private native int assessImageWithSize(byte[] data, int height, int width, int frameOriginX, int frameOriginY);


    @Override
    public void processFrame(byte[] frameData, boolean getLocation, boolean forceLocation, Runnable continuation)
    {
        // Sensor and location readings are sent only when getLocation is set; otherwise the frame
        // is processed with whatever the native side last received.
        if (getLocation) {
            AccelerationSensor sensorInterface = DataManager.getInstance().getDataStore();
            // A reading of 9.80665 on the device y axis is sent as 1.0 on x: axes are swapped as
            // noted below and each value becomes a multiple of standard gravity.
            float[] accel = sensorInterface.getValues();
            double accelTime = sensorInterface.getTimestamp();

            // x and y are swapped, values are divided by standard gravity
            setAccelerationInMPerS((double)accel[1] / 9.80665f, (double)accel[0] / 9.80665f, (double)accel[2] / 9.80665f, accelTime);

            // Allow tracking to use rotation sensor
            RotationSensor rotationInterface = DataManager.getInstance().getNetworkManager();

            float[] rotVec = rotationInterface.getValues();
            // Rotation is skipped when no reading is available; the acceleration values above are
            // used without such a check.
            if (rotVec != null) {
                double rotTime = rotationInterface.getTimestamp();
                // x and y are swapped and all axes negated
                setRotationInRadians(-rotVec[1], -rotVec[0], -rotVec[2], rotTime);
            }

            // Allow location to reach the c++ code
            if (lastLocation == null || forceLocation) {
                // The location is fetched once and reused for every later frame; only
                // forceLocation fetches it again.
                lastLocation = DataManager.getInstance().getEventRouter().getLastLocation();
            }

            if (lastLocation != null) {
                // Altitude is always sent as 0, and the timestamp is the current time rather than
                // the time the fix was taken.
                double altitude = 0;
                double timeStamp = TimeSource.getTimeSeconds();
                setLocationInDegrees(lastLocation.getLatitude(), lastLocation.getLongitude(), altitude, timeStamp);
            }
        }

        // If we are in tracking failure assessment mode then do that work here
        if (trackerMode == TrackerMode.kTrackerAssessing) {
            // In assessment mode the tracker isn't updated; the last-frame store takes the frame
            // only while alwaysStoreFrames is set (the trigger picture screen reads it back with
            // getFrameRGB). The result is posted to the main handler.
            frameBufferLock.lock();
            int trainingAssessment = 0;
            try {
                if (alwaysStoreFrames) {
                    updateLastFrameStore(frameData);
                }
                // The native score is turned into a TrainingAssessmentStatus, and the notice
                // carrying it runs on the main handler rather than on the frame thread.
                trainingAssessment = assessImage(frameData);
                TrainingAssessmentStatus trainingAssessmentStatus = TrainingAssessmentStatus.fromInt(trainingAssessment);
                DataManager.getInstance().getMainHandler().post(new AssessmentStatusNotice(this, trainingAssessmentStatus));
            } finally {
                frameBufferLock.unlock();
            }
        } else {
            // Do normal tracking items
            worldModelStoreLock.lock();
            // Holding the world store lock around both steps keeps a world deletion from running
            // between the tracker update and the store update of the same frame.
            try {
                double timeOfFrame = TimeSource.getTimeSeconds();
                updateTracker(frameData, timeOfFrame);
                frameBufferLock.lock();
                try {
                    updateLastFrameStore(frameData);
                } finally {
                    frameBufferLock.unlock();
                }
            } finally {
                worldModelStoreLock.unlock();
            }
        }
        // Runs on the calling thread after either branch, once all locks are released.
        if(continuation != null){
            continuation.run();
        }
    }

    private native void insertAugmentationDataInternal(byte[] data, String augID, String rev);

    @Override
    public void insertAugmentationData(Bitmap augBitmap, String augID, String rev, boolean attemptingReload, boolean suppressNotification) {
        // Scale the bitmap to power-of-two sides, encode it as PNG and give it to the tracker

        ByteArrayOutputStream os = null;
        byte[] byteArray = null;
        try {
            // Round the sizes up to powers of two
            int augWidth = augBitmap.getWidth();
            int augHeight = augBitmap.getHeight();
            // The exponent is rounded up, so a side becomes the next power of two: 300 gives 512,
            // and 1000 gives 1024 before the cap below cuts it to 512.
            int targetWidth = (int)Math.pow(2.0f, Math.ceil(Math.log(augWidth) / Math.log(2.0f)));
            int targetHeight = (int)Math.pow(2.0f, Math.ceil(Math.log(augHeight) / Math.log(2.0f)));

            // Check the max widths
            int maxWidth = 512;
            int maxHeight = 512;
            if(targetWidth > maxWidth){
                targetWidth = maxWidth;
            }
            if(targetHeight > maxHeight){
                targetHeight = maxHeight;
            }

            Bitmap resized;
            // Sides are scaled independently, so the aspect ratio can change: a 300×100 bitmap
            // becomes 512×128.
            if( targetWidth != augWidth || targetHeight != augHeight){
                Matrix matrix = new Matrix();
                matrix.postScale((float)targetWidth/augWidth, (float)targetHeight/augHeight);
                resized = Bitmap.createBitmap(augBitmap, 0, 0, augWidth, augHeight, matrix, true);
            }
            else{
                resized = augBitmap;
            }
            os = new ByteArrayOutputStream();
            resized.compress(Bitmap.CompressFormat.PNG, 100, os);
            // Only recycle if a new Bitmap was created
            if(resized != augBitmap){
                resized.recycle();
            }

            byteArray = os.toByteArray();

            // The native side receives the PNG bytes together with the augmentation ID and
            // revision.
            insertAugmentationDataInternal(byteArray, augID, rev);

        }
        catch(OutOfMemoryError e){
            // Report the failed decode unless notifications are suppressed
            if(!suppressNotification && augmentationEventCallback != null){
                // A null callback also drops the failure: nothing is reported and nothing is
                // rethrown.
                AugmentationErrorEvent augError = new AugmentationErrorEvent(augID);
                augmentationEventCallback.onAugmentationEvent(augError);
            }
        }

    }


    private native void preloadAllAugmentationsSynchronised();

    private native void setCompassInMicroTesla(double x, double y, double z, double timeStamp);


    @Override
    public final void setTrackingMode(boolean trackingMode) {
        this.trackingMode = trackingMode;
    }

    @Override
    public final boolean isTrackingMode() {
        return trackingMode;
    }

    private native void setFixedAugmentationDragMode(int dragMode);

    public final void setFixedAugmentationDragMode2(AugmentationDragMode dragMode)
    {
        // The enum's ordinal is sent, so the native side depends on the declaration order of
        // AugmentationDragMode; reordering its constants changes the values passed.
        setFixedAugmentationDragMode(dragMode.ordinal());
    }

    private native void assumeLinkStoreAndConvertToOverlays();

    private native void setFullscreenSizeNative();

    @Override
    public final Aura[] getAuras()
    {
        // Only the map's keys are used: each ID is looked up again with getAura. HashMap order is
        // unspecified, so the array order can vary; an empty map gives an empty array.
        HashMap<String, String> auraIdsAndRevs = getAuraIdRevMap();

        ArrayList<Aura> auras = new ArrayList<Aura>();

        for(Map.Entry<String, String> entry : auraIdsAndRevs.entrySet())
        {
            auras.add(getAura(entry.getKey()));
        }
        Aura[] auraArr = new Aura[auras.size()];
        auraArr = auras.toArray(auraArr);
        return auraArr;
    }

    private native HashMap<String, String> getAuraIdRevMap();

    public final void setAlwaysStoreFrames(boolean alwaysStoreFrames) {
        // Held so the flag does not change while processFrame's assessment branch is reading it
        // and storing a frame.
        frameBufferLock.lock();
        try {
            this.alwaysStoreFrames = alwaysStoreFrames;
        } finally {
            frameBufferLock.unlock();
        }
    }

    @Override
    public void deleteWorldsAndAuras(Iterable<String> worldIds, Iterable<String> auraIds, Runnable onComplete)
    {
        // Iterate through world IDs and delete them
        for (String worldId : worldIds){
            // Locked per world rather than for the whole loop, so frame updates can run between
            // deletions. The cached model is dropped only when the native delete succeeds; a
            // failed delete leaves it in modelList.
            worldModelStoreLock.lock();
            try {
                boolean success = this.attemptDeleteWorld(worldId, true);
                if (success){
                    modelList.remove(worldId);
                }
            } finally {
                worldModelStoreLock.unlock();
            }
        }

        // Iterate through aura IDs and delete them
        for (String auraId : auraIds) {
            // Auras are deleted without a Java lock and their results are ignored; onComplete runs
            // afterwards on the calling thread either way.
            attemptDeleteAura(auraId);
        }
        if(onComplete != null) {
            onComplete.run();
        }
    }

    @Override
    public final void drawFrame(int width) {
        try {
            // Waits at most 2000 ms for the augmentation lock, so a long preload or creation makes
            // this frame skip drawing rather than wait on; when it draws, colour and depth are
            // cleared first.
            if(augmentationsLock.tryLock(2000, TimeUnit.MILLISECONDS)){
                try {
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    drawAugmentations(width);
                } finally {
                    augmentationsLock.unlock();
                }
            }
            // Otherwise the lock was not acquired in time and nothing is drawn
        } catch (InterruptedException e) {
            // Interrupted while waiting for the lock: nothing is drawn
        }
    }

    private native void drawAugmentations(int width);

    @Override
    public final void drawScreenshot() {
        try {
            // Same 2000 ms wait as drawFrame, but no buffers are cleared before the screenshot
            // augmentations are drawn.
            if(augmentationsLock.tryLock(2000, TimeUnit.MILLISECONDS)){
                try {
                    drawScreenshotAugs();
                } finally {
                    augmentationsLock.unlock();
                }
            }
            // Otherwise the lock was not acquired in time and nothing is drawn
        } catch (InterruptedException e) {
            // Interrupted while waiting for the lock: nothing is drawn
        }
    }

    private native void drawScreenshotAugs();


    public final void addAssessmentListener(TrackerAssessmentListener listener)
    {
        // A null listener is ignored; the same listener can be added more than once, and each add
        // needs its own remove.
        synchronized(trackerAssessmentListenerLock){
            if(listener != null)
            {
                trackerAssessmentListeners.add(listener);
            }
        }
    }

    public final boolean removeAssessmentListener(TrackerAssessmentListener listener)
    {
        boolean didRemove = false;
        synchronized(trackerAssessmentListenerLock){
            if(listener != null)
            {
                // List.remove drops only the first matching entry; the result is false for null or
                // for a listener that was never added.
                didRemove = trackerAssessmentListeners.remove(listener);
            }
        }
        return didRemove;
    }

    public final void setTrackerMode(TrackerMode trackerMode)
    {
        // Read by processFrame on each call, so the change applies from the next frame.
        this.trackerMode = trackerMode;
    }

    public final void setCroppingRectangle(RectF rect)
    {
        croppingRectangle = rect;
        // For a rect with left 10, top 20, right 110 and bottom 70, the fields become origin (10,
        // 20) and size 100 by 50. A null rect throws after croppingRectangle has already been set
        // to null.
        cropRectOriginX = rect.left;
        cropRectOriginY = rect.top;
        cropRectWidth = rect.width();
        cropRectHeight = rect.height();
    }

    public final RectF getCroppingRectangle()
    {
        return croppingRectangle;
    }

    @Override
    public void addWorldModel(WorldModel worldModel) {
        worldModelStoreLock.lock();
        try {
            // The native side takes the model first, under the same lock as tracking. The map then
            // keeps a new WorldModel built from the argument, keyed by its world ID, and replaces
            // any entry with that ID.
            useModelSynchronised(worldModel);
            modelList.put(worldModel.getWorldId(),new WorldModel(worldModel));
        } finally {
            worldModelStoreLock.unlock();
        }
    }

    @Override
    public final WorldModel[] getWorldModels()
    {
        // Reads the synchronized map without worldModelStoreLock, so the array reflects the map at
        // this call and may differ from the native store while another thread changes worlds.
        return  modelList.values().toArray(new WorldModel[modelList.size()]);
    }

    private native WorldModel[] getAllWorldsSynchronised(int offset, int count);

    // Fetches worlds in batches until the native side returns none
    private void loadAllWorlds()
    {
        // Starting at -1 forces the first call. Each batch is requested at offset
        // modelList.size(), so 120 worlds with distinct IDs give calls for (0, 50), (50, 50),
        // (100, 50) and (120, 50). The last call returns none and ends the loop.
        int numReturned = -1;
        worldModelStoreLock.lock();
        try {
            while (numReturned != 0) {
                WorldModel[] models = getAllWorldsSynchronised(modelList.size(), numWorldsToReturnEachTime);
                numReturned = models.length;
                // Now put them in our model list
                for(WorldModel model : models)
                {
                    modelList.put(model.getWorldId(), model);
                }
            }
        } finally {
            worldModelStoreLock.unlock();
        }

    }

    @Override
    public void preloadAllAugmentations()
    {
        // Waits on augmentationsLock without a timeout; drawFrame and drawScreenshot, which wait
        // only 2000 ms, skip drawing while this runs long.
        augmentationsLock.lock();
        try {
            preloadAllAugmentationsSynchronised();
        } finally {
            augmentationsLock.unlock();
        }
    }

    private native void createFixedAugmentationSynchronised(String overlayID, int type, double aspectRatio, String overlayHash, boolean faceCamera, double defaultScale);

    private native void createFixedAugmentationSynchronisedWithAnchors(String overlayID, int type, String overlayHash, Point3D[] anchors);

    public native double[] getFixedAugmentationCornersScaled();

    public void createFixedAugmentation(String overlayID, int type, double aspectRatio, String overlayHash,boolean renderBillBoard, double defaultScale)
    {
        augmentationsLock.lock();
        try {
            // renderBillBoard is passed through as the native faceCamera flag.
            createFixedAugmentationSynchronised(overlayID, type, aspectRatio, overlayHash, renderBillBoard, defaultScale);
        } finally {
            augmentationsLock.unlock();
        }
    }

    public void createFixedAugmentationWithAnchors(String overlayID, int type, String overlayHash, Point3D[] anchors)
    {
        augmentationsLock.lock();
        try {
            createFixedAugmentationSynchronisedWithAnchors(overlayID, type, overlayHash, anchors);
        } finally {
            augmentationsLock.unlock();
        }
    }

    private native void deleteFixedAugmentationSynchronised();

    public final void deleteFixedAugmentation()
    {
        augmentationsLock.lock();
        try {
            deleteFixedAugmentationSynchronised();
        } finally {
            augmentationsLock.unlock();
        }
    }

    public native Overlay getOverlay();
    public native String getOverlayRev(String overlayID);
    @Override
    public native void addOverlay(Overlay o);

    private native String[] getDataURLsForOverlaySynchronised(String overlayID);

    private native void invalidateCacheSynchronised();

    public native Aura getAura(String id);

    private native Aura[] getAurasSmallAuraStore();

    @Override
    public native void finalizeAuraToAdd(Aura a);

    public void processStartGameMessage(int scene)
    {
        // Scene 1 starts a play handler and any other value starts an observe handler; either one
        // replaces the current game and shares gameNotifiers.
        if(scene == 1){
            game = new com.rentatix.rentatix.games.PlayGameHandler(gameNotifiers);
        } else {
            game = new com.rentatix.rentatix.games.ObserveGameHandler(gameNotifiers);
        }
    }

    public void processEndGameMessage(int didHaveWinner, boolean didNetworkApproveMessage)
    {
        // The game is told it ended whenever one exists. It is kept only when the network approved
        // the end message; otherwise it is cleared.
        if (game != null)
        {
            game.onGameEnded(didNetworkApproveMessage);
        }
        if(!didNetworkApproveMessage)
        {
            game = null;
        }
    }
    public void processUpdateScoreMessage(int playerAndScore, int rawScore, int sequenceId)
    {
        game.onScoreUpdated();
    }

    @Override
    public native void statefulRegisterLinkForAura(AuraLink link, String auraID, String auraRev);

    @Override
    public native void cleanUpAugmentations();

    @Override
    public native void copyAugmentationDataFromTempFile(String path, String augId, String rev, boolean temporaryOnly);

    @Override
    public native void loadAugmentationJob(long job);

    @Override
    public native void setAugmentationErrorCallback(TrackerErrorLogger logger);

    @Override
    public native void setTrackerEventCallback(TrackerEventHandler handler);

    @Override
    public void runSynchronised(Runnable runnableToRun) {
        // Runs the task at once on the calling thread; no lock is taken.
        runnableToRun.run();
    }

    @Override
    public void removeUnusedAugmentationsThen(Runnable then, double earliestTime) {
        // earliestTime is passed through unchanged; the callback, if any, runs afterwards on this
        // thread.
        removeUnusedAugmentations(earliestTime);
        if(then != null){
            then.run();
        }
    }

    private native void removeUnusedAugmentations(double earliest);

    public final int getAugmentationsToRemoveCount()
    {
        return countAugmentationsToRemove();
    }

    public native int countAugmentationsToRemove();

    @Override
    public native void doScheduledGpuWork();
}
