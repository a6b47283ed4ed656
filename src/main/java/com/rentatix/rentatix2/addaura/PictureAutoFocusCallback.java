/*
 * Finishes a picture request from TakePictureClickListener once autofocus reports. The first
 * callback for a shot checks the trigger frame: an invalid frame restarts the preview, replaces
 * dialog 0 with dialog 101 and makes the shutter button clickable again; a valid one starts the
 * trigger upload unless a capture is already in progress.
 */
package com.rentatix.rentatix2.addaura;

import android.hardware.Camera;

import com.rentatix.rentatix.trackingar.CameraController;

final class PictureAutoFocusCallback
  implements Camera.AutoFocusCallback
{
  final TakePictureClickListener listener;
  final CameraController camera;
  
  PictureAutoFocusCallback(TakePictureClickListener listener, CameraController camera)
  {
    this.listener = listener;
    this.camera = camera;
  }
  
  @Override
  public final void onAutoFocus(boolean success, Camera camera)
  {
    // Later callbacks for the same shot only restart the preview.
    if (this.listener.focusHandled)
    {
      CameraController.restartPreview();
    }
    else
    {
      this.listener.focusHandled = true;
      if (!this.listener.activity.triggerView.isFrameValid())
      {
        CameraController.restartPreview();
        this.listener.activity.dismissDialog(0);
        this.listener.activity.showDialog(101);
        this.listener.activity.takePictureButton.setClickable(true);
      }
      else if (!this.listener.activity.captureInProgress)
      {
        this.listener.activity.captureInProgress = true;
        // When uploadTrigger returns false the preview is restarted.
        if (!this.listener.activity.uploadTrigger()) {
          CameraController.restartPreview();
        }
      }
    }
  }
}
