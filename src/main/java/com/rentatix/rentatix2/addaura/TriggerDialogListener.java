package com.rentatix.rentatix2.addaura;

/**
 * Runs when error dialog id closes: the preview and the assessment start again for another shot.
 */
final class TriggerDialogListener
  implements Runnable
{
  final TakeTriggerPictureActivity activity;
  final int id;
  
  TriggerDialogListener(TakeTriggerPictureActivity activity, int id)
  {
    this.activity = activity;
    this.id = id;
  }
  
  @Override
  public final void run()
  {
    this.activity.restartCapture();
  }
}
