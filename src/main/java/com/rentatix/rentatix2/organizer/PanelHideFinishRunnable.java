/*
 * Completes a filter bar hide after PanelHideListener posts it. It sets the frame's final negative
 * top margin, clears the animation, re-enables the filter buttons and releases adapter bitmaps.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.RelativeLayout;

final class PanelHideFinishRunnable implements Runnable {
  
  final PanelHideListener listener;

  PanelHideFinishRunnable(PanelHideListener listener) {
    this.listener = listener;
  }

  
  @Override
  public void run() {

    RelativeLayout.LayoutParams panelLayoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);


    // Uses the same margin as HidePanelRunnable; for example, a 60px label with gridPadding 8
    // gives -52px.
    panelLayoutParams.setMargins(0,
        (-listener.activity.updateLabel.getHeight() + listener.activity.gridPadding),
        0, 0);

    listener.activity.filterAndFrameLayout
        .setLayoutParams(panelLayoutParams);

    listener.activity.filterAndFrameLayout.clearAnimation();
    listener.activity.setFilterButtonsClickable(true);
    listener.activity.aurasAdapter.releaseBitmaps();

  }
}
