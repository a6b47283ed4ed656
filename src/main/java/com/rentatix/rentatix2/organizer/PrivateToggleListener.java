/*
 * Mirrors PublicToggleListener for the private button, using checkedPublic to keep exactly one of
 * the two buttons checked.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

/**
 * The private half of PublicToggleListener.
 */
final class PrivateToggleListener implements CompoundButton.OnCheckedChangeListener {

  final MoveAuraActivity activity;

  PrivateToggleListener(MoveAuraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    if (checked) {
      // checkedPublic is cleared before the public button is unchecked, so PublicToggleListener
      // does not check it again.
      activity.checkedPublic = false;
      activity.publicButton.setChecked(false);
      activity.updateChannelList(false);
    } else if (!activity.checkedPublic) {
      button.setChecked(true);
    }
  }
}
