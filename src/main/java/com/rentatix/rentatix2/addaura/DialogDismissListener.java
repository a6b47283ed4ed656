package com.rentatix.rentatix2.addaura;

import android.content.DialogInterface;

/**
 * When the progress dialog of a shot goes away, the shot is over (it moved on, failed or was
 * cancelled): a new one may be taken.
 */
final class DialogDismissListener
  implements DialogInterface.OnDismissListener
{
  final TakeTriggerPictureActivity activity;
  
  DialogDismissListener(TakeTriggerPictureActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    this.activity.captureInProgress = false;
    this.activity.takePictureButton.setClickable(true);
  }
}
