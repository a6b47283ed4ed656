/*
 * Keeps the library tab checked while LIBRARY mode is active and, when the tab is checked from
 * another mode, switches to LIBRARY, shows the filter panel and unchecks the device tab.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

final class LibraryModeCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final OverlaysActivity activity;
  private boolean ignoreChange;
  
  LibraryModeCheckedListener(OverlaysActivity activity)
  {
    this.activity = activity;
    this.ignoreChange = false;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (this.activity.selectMode == OverlaysActivity.OVERLAY_SELECT_MODE.LIBRARY)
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
      // selectMode is set before the device tab is unchecked, so a mode listener fired by that
      // uncheck no longer finds its own mode active and leaves its tab off.
      this.activity.selectMode = OverlaysActivity.OVERLAY_SELECT_MODE.LIBRARY;
      this.activity.showFilterPanel();
      this.activity.deviceTabButton.setChecked(false);
    }
  }
}
