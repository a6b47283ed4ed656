/*
 * Run on the UI thread once detaching starts; restarts the controller's buffer, callback and
 * preview, and on failure shows the dialog for the exception's message id instead of propagating
 * it.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.exceptions.RentatixNumberedException;

final class RestartCameraRunnable implements Runnable {
    final TrackerEventListener listener;

    RestartCameraRunnable(TrackerEventListener trackerEventListener) {
        this.listener = trackerEventListener;
    }

    public final void run() {
        try {
            this.listener.activity.cameraPreview.getCameraController().restart();
        } catch (RentatixNumberedException e) {
            this.listener.activity.showDialog(e.getMessageId());
        }
    }
}
