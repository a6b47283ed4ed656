/*
 * Runs when the overlay fails to load: it removes the loading dialog (id 0) and shows the overlay
 * loading error, which ErrorDialogListener answers by closing the screen.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.R;

/**
 * The overlay could not be loaded for positioning.
 */
final class AugmentationErrorRunnable
  implements Runnable
{
  final PositionOverlayActivity activity;
  
  AugmentationErrorRunnable(PositionOverlayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    this.activity.removeDialog(0);
    this.activity.showDialog(R.string.rentatix_overlayLoadingError);
  }
}
