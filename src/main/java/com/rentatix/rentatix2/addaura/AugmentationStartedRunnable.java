package com.rentatix.rentatix2.addaura;

/**
 * The overlay shows on the trigger: the loading dialog, if any, goes away.
 */
final class AugmentationStartedRunnable
  implements Runnable
{
  final PositionOverlayActivity activity;
  
  AugmentationStartedRunnable(PositionOverlayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    this.activity.removeDialog(0);
  }
}
