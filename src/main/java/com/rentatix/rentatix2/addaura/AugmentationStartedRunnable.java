package com.rentatix.rentatix2.addaura;

/**
 * The overlay shows on the trigger: the loading dialog, if any, goes away.
 */
final class AugmentationStartedRunnable
  implements Runnable
{
  final PositionOverlayActivity activity;
  
  AugmentationStartedRunnable(PositionOverlayActivity paramPositionOverlayActivity)
  {
    this.activity = paramPositionOverlayActivity;
  }
  
  @Override
  public final void run()
  {
    this.activity.removeDialog(0);
  }
}
