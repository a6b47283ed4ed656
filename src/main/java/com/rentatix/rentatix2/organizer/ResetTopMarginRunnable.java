package com.rentatix.rentatix2.organizer;

import android.widget.RelativeLayout;

final class ResetTopMarginRunnable implements Runnable {
  
  final AurasActivity activity;

  ResetTopMarginRunnable(AurasActivity activity) {
    this.activity = activity;
  }
  
  /**
   * Edits the existing params in place instead of replacing them, then requests a layout of the frame.
   */
  @Override
  public void run() {
    
    ((RelativeLayout.LayoutParams) activity.filterAndFrameLayout
        .getLayoutParams()).setMargins(0,
      activity.majorFilterLayout.getHeight(), 0, 0);

    activity.filterAndFrameLayout.requestLayout();
  }
}
