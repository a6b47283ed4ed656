package com.rentatix.rentatix.interfaces;

import android.app.Activity;
import android.graphics.Bitmap;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.AuraLink;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.trackerevents.TrackerEventHandler;
import com.rentatix.rentatix.ui.TranslatedWebView;

import java.util.List;
import java.util.Set;

/**
 * The AR tracker as the rest of the app sees it (implemented by application.Tracker).
 */
public interface TrackerInterface {
    void cleanupGL();

    void startZoom(float x, float y, double scale, double time);

    void continueZoom(float x, float y, double scale, double time);

    void endZoom(float x, float y, double scale, double time);

    void startRotate(float x, float y, double time);

    void continueRotate(float x, float y, double time);

    void endRotate(float x, float y, double time);

    void startSwipe(float x, float y);

    void continueSwipe(float x, float y);

    void endSwipe(float x, float y);

    void didDoubleTap(float x, float y);

    void selectAugmentation(float x, float y);

    void didTouch();

    void trackerStart();

    /**
     * Starts the tracker and runs the continuation once it has started, or after the timeout
     * (seconds) at the latest.
     */
    void startWithTimeout(Runnable onStarted, double timeoutSeconds);

    void setupGlCamera(int camWidth, int camHeight, boolean isBGRA);

    void trackerStop();

    /**
     * Stops the tracker, then runs the continuation.
     */
    void stop(Runnable onStopped);

    void destroy();

    int getCamWidth();

    int getCamHeight();

    void setFullscreenRect(int fullscreenOffsetX, int fullscreenOffsetY, int fullscreenWidth, int fullscreenHeight);

    void setAugmentationEventCallback(AugmentationEventHandler callback);

    AugmentationEventHandler getAugmentationEventCallback();

    void setWebView(TranslatedWebView view, Activity activity);

    void processFrame(byte[] frameData, boolean getLocation, boolean forceLocation, Runnable continuation);

    void insertAugmentationData(Bitmap augBitmap, String augID, String rev, boolean attemptingReload, boolean suppressNotification);

    void setTrackingMode(boolean trackingMode);

    boolean isTrackingMode();

    Aura[] getAuras();

    void deleteWorldsAndAuras(Iterable<String> worldIds, Iterable<String> auraIds, Runnable onComplete);

    /**
     * Drops the given worlds and the given auras (Aura entries) from the tracker before the
     * synced ones are added by onDone.
     */
    void addAuras(Set<String> worldIds, List<Aura> entries, Runnable onDone);

    /**
     * Fetches the content of the auras found by a sync, then runs the continuation.
     */
    void downloadAuras(Runnable then);

    /**
     * Called when a Wi-Fi connection comes up.
     */
    void onWifiAvailable();

    void drawFrame(int width);

    void drawScreenshot();

    void addWorldModel(WorldModel worldModel);

    WorldModel[] getWorldModels();

    void preloadAllAugmentations();

    void addOverlay(Overlay o);

    void finalizeAuraToAdd(Aura a);

    void statefulRegisterLinkForAura(AuraLink link, String auraID, String auraRev);

    void cleanUpAugmentations();

    void copyAugmentationDataFromTempFile(String path, String augId, String rev, boolean temporaryOnly);

    void loadAugmentationJob(long job);

    void setAugmentationErrorCallback(TrackerErrorLogger logger);

    void setTrackerEventCallback(TrackerEventHandler handler);

    void runSynchronised(Runnable runnableToRun);

    void removeUnusedAugmentationsThen(Runnable then, double earliestTime);

    void doScheduledGpuWork();
}
