package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

/**
 * Turning the location on asks first: with location services off, dialog 1 offers the settings;
 * with them on, dialog 2 asks whether the aura may carry the location.
 */
final class LocationToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final TakeTriggerPictureActivity activity;
  
  LocationToggleListener(TakeTriggerPictureActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (isChecked)
    {
      if (!this.activity.locationTracker.isEnabled()) {
        this.activity.showDialog(1);
      } else {
        this.activity.showDialog(2);
      }
    }
  }
}
