/*
 * Ends a continuous-mode focus cycle: unless the activity asks to keep focus, it cancels autofocus
 * on the shared camera, then clears focusPending so requestFocus may start another cycle.
 */
package com.rentatix.rentatix.trackingar;

final class AutoFocusRetryRunnable implements Runnable {
    final CameraController controller;

    AutoFocusRetryRunnable(CameraController cameraController) {
        this.controller = cameraController;
    }

    public final void run() {
        if (CameraController.camera != null && this.controller.mainActivity != null) {
            if (!(this.controller.mainActivity.shouldKeepFocus())) {
                CameraController.camera.cancelAutoFocus();
            }
            this.controller.focusPending = false;
        }
    }
}
