/*
 * Keeps the MY tab checked while MY mode is active and, when the tab is checked from another mode,
 * switches to MY, hides the filter panel and unchecks the library tab.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

final class MyModeCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final OverlaysActivity activity;
  private boolean ignoreChange;
  
  MyModeCheckedListener(OverlaysActivity activity)
  {
    this.activity = activity;
    this.ignoreChange = false;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (this.activity.selectMode == OverlaysActivity.OVERLAY_SELECT_MODE.MY)
    {
      // A tap on the active tab unchecks it; checking it again at once keeps the active mode's tab
      // from being turned off, and ignoreChange marks that re-entrant call.
      if (!isChecked)
      {
        this.ignoreChange = true;
        button.setChecked(true);
        this.ignoreChange = false;
      }
    }
    else if ((isChecked) && (!this.ignoreChange))
    {
      // selectMode is set before the library tab is unchecked, so a mode listener fired by that
      // uncheck no longer finds its own mode active and leaves its tab off.
      this.activity.selectMode = OverlaysActivity.OVERLAY_SELECT_MODE.MY;
      this.activity.hideFilterPanel();
      this.activity.libraryTabButton.setChecked(false);
    }
  }
}
