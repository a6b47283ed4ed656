/*
 * Pauses the overlay details view, if there is one, and closes the details dialog.
 */
package com.rentatix.rentatix2.addaura;

final class ReleaseOverlayDialogRunnable
  implements Runnable
{
  final OverlaysActivity activity;
  
  ReleaseOverlayDialogRunnable(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    if (this.activity.overlayDetails != null) {
      this.activity.overlayDetails.pauseView();
    }
    // Activity.dismissDialog throws IllegalArgumentException for a dialog id that was never shown;
    // that case is swallowed and the runnable simply ends.
    try
    {
      this.activity.dismissDialog(OverlaysActivity.OVERLAY_DETAILS_DIALOG);
      return;
    }
    catch (IllegalArgumentException e) {}
  }
}
