/*
 * Reopens the take-trigger screen for the pending overlay, passing false, and then refreshes the
 * overlay list.
 */
package com.rentatix.rentatix2.addaura;

final class ReloadOverlaysRunnable
  implements Runnable
{
  final OverlaysActivity activity;
  
  ReloadOverlaysRunnable(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    this.activity.openTakeTrigger(this.activity.pendingOverlay, false);
    this.activity.refreshOverlays();
  }
}
