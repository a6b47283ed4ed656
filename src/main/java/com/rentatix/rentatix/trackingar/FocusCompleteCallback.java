/*
 * Handles completion of a continuous-mode focus request: it creates the controller's shared
 * Handler on first use and posts the retry runnable, 5000 ms after success or immediately after
 * failure, which ends the pending focus cycle.
 */
package com.rentatix.rentatix.trackingar;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.os.Handler;

final class FocusCompleteCallback implements AutoFocusCallback {
    final CameraController controller;

    FocusCompleteCallback(CameraController cameraController) {
        this.controller = cameraController;
    }

    public final void onAutoFocus(boolean success, Camera camera) {
        if (!success) {
            CameraController.LOG.d("Failing focus, trying again later");
        }

        if (this.controller.handler == null) {
            this.controller.handler = new Handler();
        }
        this.controller.handler.postDelayed(controller.focusRetry, success ? 5000 : 0);
    }
}
