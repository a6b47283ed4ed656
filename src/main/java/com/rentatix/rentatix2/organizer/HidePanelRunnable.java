/*
 * Hides the filter bar without animation by giving filterAndFrameLayout fresh layout params with a
 * negative top margin.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.RelativeLayout;

final class HidePanelRunnable implements Runnable {
  
  final AurasActivity activity;

  HidePanelRunnable(AurasActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    RelativeLayout.LayoutParams panelLayoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);


    // A 60px update label with gridPadding 8 gives a top margin of -52px, moving the frame up past
    // the label.
    panelLayoutParams.setMargins(0,
        (-activity.updateLabel.getHeight() + activity.gridPadding),
        0, 0);

    activity.filterAndFrameLayout.setLayoutParams(panelLayoutParams);
  }
}
