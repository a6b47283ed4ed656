/*
 * Refreshes the activity's overlays when run, so that the call can be posted as a Runnable.
 */
package com.rentatix.rentatix2.addaura;

final class RefreshOverlaysRunnable
  implements Runnable
{
  final OverlaysActivity activity;
  
  RefreshOverlaysRunnable(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    this.activity.refreshOverlays();
  }
}
