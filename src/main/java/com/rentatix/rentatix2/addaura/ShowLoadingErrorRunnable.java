/*
 * Shows the overlay-loading error dialog when run, so that the call can be posted as a Runnable.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.R;

final class ShowLoadingErrorRunnable
  implements Runnable
{
  final OverlaysActivity activity;
  
  ShowLoadingErrorRunnable(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    this.activity.showDialog(R.string.rentatix_overlayLoadingError);
  }
}
