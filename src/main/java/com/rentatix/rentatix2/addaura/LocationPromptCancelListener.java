package com.rentatix.rentatix2.addaura;

/**
 * The user does not want the location on the aura; the toggle goes off.
 */
final class LocationPromptCancelListener
  implements Runnable
{
  final TakeTriggerPictureActivity activity;
  
  LocationPromptCancelListener(TakeTriggerPictureActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    this.activity.locationToggle.setChecked(false);
  }
}
