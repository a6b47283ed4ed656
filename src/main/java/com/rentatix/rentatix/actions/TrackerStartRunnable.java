package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.TrackerInterface;

/**
 * Runnable that starts the tracker again.
 */
final class TrackerStartRunnable implements Runnable {
    /**
     * Parent listener.
     */
    final TrackerRestartListener parentListener;

    /**
     * Tracker to start.
     */
    final TrackerInterface tracker;

    /**
     * Creates a new TrackerStartRunnable.
     *
     * @param parentListener Parent listener
     * @param tracker        Tracker to start
     */
    TrackerStartRunnable(TrackerRestartListener parentListener, TrackerInterface tracker) {
        this.parentListener = parentListener;
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        // Only restarts the tracker. The parent listener is held but not used here.
        this.tracker.trackerStart();
    }
}
