/*
 * Handles the outcome of the trigger-picture upload for TakeTriggerPictureActivity. Both paths
 * dismiss the progress dialog and stop trigger assessment. A success stores the returned trigger
 * id on the aura being created and opens PositionOverlayActivity with it under request code 1001.
 * A failure shows the network error dialog unless the error is out of memory, then tries to cancel
 * camera focus.
 */
package com.rentatix.rentatix2.addaura;

import android.content.Intent;
import android.view.WindowManager;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.trackingar.CameraController;

final class TriggerPictureCallback
implements ActionCallback
{
  final TakeTriggerPictureActivity activity;

  TriggerPictureCallback(TakeTriggerPictureActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onFailed(DataManagerAction action, ResourceString error)
  {
    try
    {
      TakeTriggerPictureActivity.dismissProgressDialog(activity);
      TakeTriggerPictureActivity.stopTriggerAssessment(activity);
      if (error.getResId() == R.string.rentatix_out_of_memory_error)
      {
        // out of memory shows no dialog
      }
      else
      {
        activity.showDialog(R.string.rentatix_networkError);
      }
    }
    catch (WindowManager.BadTokenException e)
    {
      // the window is gone, so no dialog can be shown
    }
    finally
    {
      // runs on every path, also when the dialog could not be shown
      try
      {
        // Focus is cancelled only when the trigger view has a camera controller. A
        // RentatixNumberedException is shown as a dialog by its message id, guarded against a
        // closed window.
        if (activity.triggerView.getCameraController() != null)
        {
          activity.triggerView.getCameraController();
          CameraController.cancelFocus();
        }
      }
      catch (RentatixNumberedException e)
      {
        try
        {
          activity.showDialog(e.getMessageId());
        }
        catch (WindowManager.BadTokenException ignored)
        {
          // the window is gone, so no dialog can be shown
        }
      }
    }
  }
  
  @Override
  public final void onFinished(DataManagerAction action, Object result)
  {
    // The result must be the trigger id as a String.
    String triggerId = (String)result;
    TakeTriggerPictureActivity.dismissProgressDialog(activity);
    TakeTriggerPictureActivity.stopTriggerAssessment(activity);
    activity.auraBeingCreated.setTriggerId(triggerId);
    Intent intent = new Intent(activity, PositionOverlayActivity.class);
    // The aura travels to the next screen as the extra auraBeingCreated, so it must be
    // Serializable or Parcelable.
    intent.putExtra("auraBeingCreated", activity.auraBeingCreated);
    activity.startActivityForResult(intent, 1001);
  }
}
