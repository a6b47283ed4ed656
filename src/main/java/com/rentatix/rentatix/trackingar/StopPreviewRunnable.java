/*
 * Run on the UI thread once attaching finishes; stops the shared camera's preview, which requires
 * the camera to be open.
 */
package com.rentatix.rentatix.trackingar;

final class StopPreviewRunnable implements Runnable {
    final TrackerEventListener listener;

    StopPreviewRunnable(TrackerEventListener trackerEventListener) {
        this.listener = trackerEventListener;
    }

    public final void run() {
        this.listener.activity.cameraPreview.getCameraController();
        CameraController.stopPreview();
    }
}
