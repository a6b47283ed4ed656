package com.rentatix.rentatix.sensors;

import android.os.Handler;
import android.view.OrientationEventListener;

import com.rentatix.rentatix.application.DataManager;

/**
 * Follows how the device is held, in steps of 90 degrees, while started.
 */
public final class SyncManager extends OrientationEventListener {
    private volatile int orientation = ORIENTATION_UNKNOWN;

    public SyncManager(DataManager dataManager, Handler handler) {
        super(dataManager);
    }

    public void start() {
        enable();
    }

    public void stop() {
        disable();
    }

    /**
     * @return 0, 90, 180 or 270, or ORIENTATION_UNKNOWN (-1) when not known
     */
    public int getOrientation() {
        return this.orientation;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        this.orientation = degrees == ORIENTATION_UNKNOWN ? ORIENTATION_UNKNOWN : ((degrees + 45) / 90 * 90) % 360;
    }
}
