package com.rentatix.rentatix2.addaura;

/**
 * The user agrees that the aura carries the location; the toggle stays on.
 */
final class LocationPromptOkListener
  implements Runnable
{
  final TakeTriggerPictureActivity activity;
  
  LocationPromptOkListener(TakeTriggerPictureActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    
  }
}
