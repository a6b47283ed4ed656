/*
 * Makes the folder filter buttons act as a single choice: checking one unchecks the others,
 * selects its folder and reloads overlays from offset 0.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

final class OverlayFilterCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final OverlaysActivity activity;
  final int buttonId;
  final String folder;
  
  OverlayFilterCheckedListener(OverlaysActivity activity, int buttonId, String folder)
  {
    this.activity = activity;
    this.buttonId = buttonId;
    this.folder = folder;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // While showAll is true an uncheck is undone, so the checked filter cannot be turned off by
    // tapping it.
    if ((!isChecked) && (this.activity.showAll))
    {
      button.setChecked(true);
    }
    else if (isChecked)
    {
      // showAll is false only while the other filters are being unchecked, so a listener of this
      // kind lets those unchecks stand instead of re-checking.
      this.activity.showAll = false;
      this.activity.uncheckOtherFilters(this.buttonId);
      this.activity.showAll = true;
      this.activity.currentFolder = this.folder;
      this.activity.loadOverlays(0);
    }
  }
}
