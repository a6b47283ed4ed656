package com.rentatix.rentatix.ui;

import com.rentatix.rentatix.interfaces.TrackerInterface;

/**
 * Forwards one touch position to the tracker for selection, then resets the owner's gesture state
 * so the next touch starts a new gesture.
 */
final class SelectAugmentationTask implements Runnable {
    /**
     * The motion detector owning this runnable.
     */
    final MainOnTouchListener owner;

    /**
     * The tracker instance which will handle the touch.
     */
    final TrackerInterface tracker;

    /**
     * The x coordinate of touch position.
     */
    final float touchX;

    /**
     * The y coordinate of touch position.
     */
    final float touchY;

    /**
     * Creates a new instance.
     *
     * @param forListener the listener which owns this runnable
     * @param forTracker the tracker which should handle the touch
     * @param forTouchX the x coordinate of touch position
     * @param forTouchY the y coordinate of touch position
     */
    SelectAugmentationTask(MainOnTouchListener forListener, TrackerInterface forTracker, float forTouchX, float forTouchY) {
        this.owner = forListener;
        this.tracker = forTracker;
        this.touchX = forTouchX;
        this.touchY = forTouchY;
    }

    @Override
    public final void run() {
        tracker.selectAugmentation(touchX, touchY);
        // Reset only after the selection call, so the gesture stays in progress while the tracker
        // handles the touch.
        MainOnTouchListener.resetGesture(this.owner);
    }
}
