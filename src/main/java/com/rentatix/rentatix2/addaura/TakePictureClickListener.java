/*
 * Starts a trigger picture on click: it makes the shutter button unclickable, shows dialog 0 and
 * asks the camera to autofocus, and PictureAutoFocusCallback finishes the shot. focusHandled is
 * shared with that callback and reset for each shot, so only the first autofocus report per shot
 * is acted on.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;

import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.trackingar.CameraController;

final class TakePictureClickListener
  implements View.OnClickListener
{
  final TakeTriggerPictureActivity activity;
  // Set once the autofocus result for the current shot has been handled.
  boolean focusHandled;
  
  TakePictureClickListener(TakeTriggerPictureActivity activity)
  {
    this.activity = activity;
    this.focusHandled = false;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.takePictureButton.setClickable(false);
    try
    {
      CameraController camera = this.activity.triggerView.getCamera();
      // Without a camera nothing further happens.
      if (camera != null)
      {
        this.activity.showDialog(0);
        this.focusHandled = false;
        CameraController.autoFocus(new PictureAutoFocusCallback(this, camera));
      }
    }
    catch (RentatixNumberedException e)
    {
      // On a camera error its message is shown and the preview is restarted if a camera exists; an
      // error during that restart is shown as well.
      this.activity.showDialog(e.getMessageId());
      try
      {
        if (this.activity.triggerView.getCamera() != null)
        {
          this.activity.triggerView.getCamera();
          CameraController.restartPreview();
        }
      }
      catch (RentatixNumberedException restartException)
      {
        this.activity.showDialog(restartException.getMessageId());
      }
    }
  }
}
