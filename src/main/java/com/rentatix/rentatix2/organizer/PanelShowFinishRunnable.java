/*
 * Completes a filter bar show after PanelShowListener posts it. It sets the frame's top margin,
 * clears the animation, re-enables the filter buttons and releases adapter bitmaps.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.RelativeLayout;

final class PanelShowFinishRunnable implements Runnable {
  
  final PanelShowListener listener;

  PanelShowFinishRunnable(PanelShowListener listener) {
    this.listener = listener;
  }
  
  @Override
  public void run() {

    RelativeLayout.LayoutParams panelLayoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);


    // Uses a positive margin equal to majorFilterLayout's height, the same value ShowPanelRunnable
    // and ResetTopMarginRunnable use.
    panelLayoutParams.setMargins(0,
        listener.activity.majorFilterLayout.getHeight(),
        0, 0);

    listener.activity.filterAndFrameLayout
        .setLayoutParams(panelLayoutParams);

    listener.activity.filterAndFrameLayout.clearAnimation();
    listener.activity.setFilterButtonsClickable(true);
    listener.activity.aurasAdapter.releaseBitmaps();
  }
}
