/*
 * Keeps the camera torch in step with the toggle: the main view is told about the toggle first,
 * then CameraController.setTorch applies the new checked state.
 */
package com.rentatix.rentatix2;

import android.widget.CompoundButton;

import com.rentatix.rentatix.trackingar.CameraController;

final class TrackingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CustomTrackingActivity activity;

    TrackingToggleListener(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.mainView.onTorchToggled();
        CameraController.setTorch(isChecked);
    }
}
