package com.rentatix.rentatix2.addaura;

import android.widget.RelativeLayout;

/**
 * Runs after the first layout pass, when the bar heights are known, and places the grid between
 * the top bar and the tab buttons, as show/hideFilterPanel do on later changes.
 */
final class InitialLayoutRunnable
  implements Runnable
{
  final OverlaysActivity activity;
  
  InitialLayoutRunnable(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT);
    params.setMargins(0, (this.activity.filterButton.isChecked() ? this.activity.searchFilterLayout.getHeight() : 0)
        + this.activity.topNavBar.getHeight(), 0,
        this.activity.tabButtonsLayout.getHeight() + this.activity.breadcrumbsLayout.getHeight());
    this.activity.gridContainer.setLayoutParams(params);
  }
}
