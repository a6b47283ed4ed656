/*
 * Runnable that calls trackerStart on the tracker obtained from the DataManager singleton each
 * time it runs.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.application.DataManager;

final class TrackerStartRunnable implements Runnable {
    final CustomTrackingActivity activity;

    TrackerStartRunnable(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DataManager.getInstance().getTracker().trackerStart();
    }
}
