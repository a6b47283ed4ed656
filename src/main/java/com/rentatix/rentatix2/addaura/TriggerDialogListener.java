package com.rentatix.rentatix2.addaura;

/**
 * Runs when error dialog id closes: the preview and the assessment start again for another shot.
 */
final class TriggerDialogListener
  implements Runnable
{
  final TakeTriggerPictureActivity activity;
  final int id;
  
  TriggerDialogListener(TakeTriggerPictureActivity paramTakeTriggerPictureActivity, int paramInt)
  {
    this.activity = paramTakeTriggerPictureActivity;
    this.id = paramInt;
  }
  
  @Override
  public final void run()
  {
    this.activity.restartCapture();
  }
}
