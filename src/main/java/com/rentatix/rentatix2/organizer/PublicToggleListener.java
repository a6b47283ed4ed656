package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

/**
 * Public and private are exclusive and one of them stays checked; public lists the public channels.
 */
final class PublicToggleListener implements CompoundButton.OnCheckedChangeListener {

  final MoveAuraActivity activity;

  PublicToggleListener(MoveAuraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    if (checked) {
      activity.checkedPublic = true;
      activity.privateButton.setChecked(false);
      activity.updateChannelList(true);
    } else if (activity.checkedPublic) {
      button.setChecked(true);
    }
  }
}
