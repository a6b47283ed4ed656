/*
 * Starts the activity's tracker by calling trackerStart, on whatever thread runs this runnable.
 */
package com.rentatix.rentatix.trackingar;

final class TrackerStarter implements Runnable {
    final MainActivity activity;

    TrackerStarter(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void run() {
        this.activity.tracker.trackerStart();
    }
}
