package com.rentatix.rentatix2.addaura;

import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system location settings so location services can be turned on.
 */
final class SettingsButtonListener
  implements Runnable
{
  final TakeTriggerPictureActivity activity;
  
  SettingsButtonListener(TakeTriggerPictureActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    this.activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
  }
}
