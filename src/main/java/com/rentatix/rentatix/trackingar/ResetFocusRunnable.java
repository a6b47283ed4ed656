/*
 * Posted to the UI thread when a world is dropped; cancels any autofocus in progress on the shared
 * camera, doing nothing when none is open.
 */
package com.rentatix.rentatix.trackingar;

final class ResetFocusRunnable implements Runnable {
    final TrackerEventListener listener;

    ResetFocusRunnable(TrackerEventListener trackerEventListener) {
        this.listener = trackerEventListener;
    }

    public final void run() {
        this.listener.activity.cameraPreview.getCameraController();
        CameraController.cancelFocus();
    }
}
