package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.R;

/**
 * Runs when error dialog id closes. An overlay that cannot be shown cannot be positioned, so the
 * screen closes and the trigger picture can be taken again.
 */
final class ErrorDialogListener
  implements Runnable
{
  final PositionOverlayActivity activity;
  final int id;
  
  ErrorDialogListener(PositionOverlayActivity activity, int id)
  {
    this.activity = activity;
    this.id = id;
  }
  
  @Override
  public final void run()
  {
    if (this.id == R.string.rentatix_overlayLoadingError) {
      this.activity.finish();
    }
  }
}
