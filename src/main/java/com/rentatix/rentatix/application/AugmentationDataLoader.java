/*
 * Turns data-required events into loaded augmentation or overlay data. For an augmentation it
 * picks a URL, building a default from the id and type when none is given. It then looks for a
 * stored file under the storage directory, and either uses that file or hands a download action to
 * the DataManager. Images are decoded into bitmaps and inserted into the tracker, while other
 * types reach the tracker as a file path. Overlay requests become an OverlayGetAction run through
 * DataManager.execute, and failures go through reportError.
 */
package com.rentatix.rentatix.application;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rentatix.rentatix.actions.OverlayGetAction;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.dataevents.AugmentationDataRequired;
import com.rentatix.rentatix.dataevents.DataEvent;
import com.rentatix.rentatix.dataevents.OverlayGetDataRequired;
import com.rentatix.rentatix.interfaces.TrackerInterface;

import java.io.File;
import java.io.IOException;

public class AugmentationDataLoader {

	private static final Logger logger = new Logger("augData");

    public void onDataRequiredEvent(DataEvent ev) {
        if(ev instanceof AugmentationDataRequired) {
            AugmentationDataRequired evAug = (AugmentationDataRequired) ev;
            String augId = evAug.getAugmentationId();
            AugmentationType augType = evAug.getType();
            String requestUrl = evAug.getUrl();
            // A null or empty URL falls back to a default built from the id and type; e.g. id "42"
            // as Video gives "/videos/42-0/video_ep_128k.mp4". Image and any other type use the
            // getAugData query.
            if (requestUrl == null || requestUrl.equals("")) {
                switch (augType) {
                    case Animation:
                        requestUrl = "/videos/"+augId+"-0/animation.tar";
                        break;
                    case Video:
                        requestUrl = "/videos/"+augId+"-0/video_ep_128k.mp4";
                        break;
                    case Image:
                    default:
                        requestUrl = "/augmentation/getAugData?augId=" + augId;
                }
            }
            boolean scaled = evAug.isScaled();

            String filePath = null;
            DataManager dataMan = DataManager.getInstance();
            File baseDir = AugmentationFileUtil.getStorageDir(dataMan);
            // A non-null path means the data is already stored locally, so no download is started
            // for it.
            filePath = AugmentationFileUtil.findFile(baseDir, augId);

            if (augType == AugmentationType.Image) {
                if (filePath != null) {
                    try {
                        byte[] blob = AugmentationFileUtil.readFile(baseDir, augId);
                        decodeImageData(evAug, blob);
                    } catch (IOException e) {
                        // A read failure is reported the same way as a decode failure, and nothing
                        // is retried.
                        reportError(augId, scaled);
                    }

                } else {
                    AugmentationDataCallback task = new AugmentationDataCallback(this, requestUrl, scaled, evAug, augId, scaled);
                    // runAction skips the initialised check that execute makes, so this download
                    // can start before the settings are initialised.
                    DataManager.getInstance().runAction(task);
                }
            } else {
                if (filePath != null) {
                    // Non-image data is not read here; the tracker receives only the path of the
                    // stored file.
                    copyTempFileData(evAug, filePath);
                } else {
                    AugmentationFetchTask task = new AugmentationFetchTask(this, requestUrl, augId, scaled, evAug, augId, scaled);
                    DataManager man = DataManager.getInstance();
                    man.runAction(task);
                }
            }
        } else if(ev instanceof OverlayGetDataRequired) {
            OverlayGetDataRequired data = (OverlayGetDataRequired) ev;
            String query = data.getQuery();

            // Full-size overlay requests get four attempts, all others one.
            int retries = 1;
            if(data.isFullSize()) {
                retries = 4;
            }
            OverlayGetAction action = new OverlayGetAction(query, retries, new OverlayLoadListener(this));
            DataManager man = DataManager.getInstance();
            // execute throws IllegalStateException if the DataManager has not been initialised
            // yet.
            man.execute(action);
        }
    }

	/**
	 * Reports an error occured while loading an augmentation
	 * 
	 * @param augId The id of the augmentation
	 * @param scaled if true, no error event is sent
	 */
	static void reportError(String augId, boolean scaled)
	{
		DataManager dataMan = DataManager.getInstance();
		TrackerInterface ti = dataMan.getTracker();
        // A scaled request produces no event, and neither does a null tracker or a null handler.
        if(!scaled && ti != null) {
            AugmentationErrorEvent error = new AugmentationErrorEvent(augId);
            AugmentationEventHandler handler = ti.getAugmentationEventCallback();
            if(handler != null) {
                handler.onAugmentationEvent(error);
            }
        }
	}


    static void decodeImageData(AugmentationDataRequired evAug, byte data[]) {
        Bitmap bitmap;
        bitmap = null;
        // decodeByteArray returns null for bytes it cannot decode, so both undecodable data and an
        // out-of-memory error end in reportError below.
        try {
            // may throw OutOfMemory error
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {
            // must catch the error to avoid crashing
        }

        if(bitmap != null) {
            TrackerInterface ti = DataManager.getInstance().getTracker();
            ti.insertAugmentationData(bitmap, evAug.getAugmentationId(), evAug.getTag(), true, evAug.isScaled());
        } else {
            reportError(evAug.getAugmentationId(), evAug.isScaled());
        }
    }

    static void copyTempFileData(AugmentationDataRequired evAug, String filePath) {
        DataManager dataMan = DataManager.getInstance();
        TrackerInterface ti = dataMan.getTracker();
        ti.copyAugmentationDataFromTempFile(filePath, evAug.getAugmentationId(), evAug.getTag(), false);
    }
}
