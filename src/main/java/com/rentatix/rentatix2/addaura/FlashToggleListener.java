/*
 * Turns the camera torch on or off as the flash toggle on the trigger picture screen changes.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

import com.rentatix.rentatix.trackingar.CameraController;

/**
 * Switches the torch with the flash toggle.
 */
final class FlashToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final TakeTriggerPictureActivity activity;
  
  FlashToggleListener(TakeTriggerPictureActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // The torch is switched through the static CameraController, so no activity state is used.
    CameraController.setTorch(isChecked);
  }
}
