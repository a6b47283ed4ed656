/*
 * Autofocus callback for cameras without continuous focus; it only logs a failed focus, leaving
 * any retry to the next requestFocus call.
 */
package com.rentatix.rentatix.trackingar;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;

final class FocusFailureLogger implements AutoFocusCallback {
    final CameraController controller;

    FocusFailureLogger(CameraController cameraController) {
        this.controller = cameraController;
    }

	public final void onAutoFocus(boolean success, Camera camera) {
        if (!success) {
            CameraController.LOG.d("Failing focus");
        }
    }
}
