package com.rentatix.rentatix2.addaura;

/**
 * Location services stay off, so the aura gets no location; the toggle goes off.
 */
final class NoLocationDialogListener
  implements Runnable
{
  final TakeTriggerPictureActivity activity;
  
  NoLocationDialogListener(TakeTriggerPictureActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    this.activity.locationToggle.setChecked(false);
  }
}
