/*
 * Records which channel radio button the user picked on the name and channel screen.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

/**
 * Checking a channel's radio button makes that channel the aura's channel.
 */
final class ChannelCheckedListener
implements CompoundButton.OnCheckedChangeListener
{
  final ChannelListCallback callback;
  final int id;
  ChannelCheckedListener(ChannelListCallback callback, int id)
  {
    this.callback = callback;
    this.id = id;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // Only a check counts; when a button is unchecked, the selection is left for the newly checked
    // button to set.
    if (isChecked)
    {
      callback.activity.selectedChannelId = id;
      callback.activity.channelSelected = true;
    }
  }
}
