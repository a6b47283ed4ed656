/*
 * Shows the filter bar without animation by giving filterAndFrameLayout fresh layout params whose
 * top margin equals the major filter layout's height.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.RelativeLayout;

final class ShowPanelRunnable implements Runnable {
  
  final AurasActivity activity;

  ShowPanelRunnable(AurasActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    RelativeLayout.LayoutParams panelLayoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);


        // Uses the same margin as PanelShowFinishRunnable, so the instant show and the animated
        // show end at the same spot.
        panelLayoutParams.setMargins(0,
            activity.majorFilterLayout.getHeight(),
            0, 0);

    activity.filterAndFrameLayout.setLayoutParams(panelLayoutParams);
  }
}
