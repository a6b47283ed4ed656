package com.rentatix.rentatix2.organizer;

import android.widget.RadioGroup;

/**
 * Keeps selectedChannelId on the checked channel button (its id is the channel's key), -1 when
 * none is checked.
 */
final class SelectedChannelListener implements RadioGroup.OnCheckedChangeListener {

  final MoveAuraActivity activity;

  SelectedChannelListener(MoveAuraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    activity.selectedChannelId = checkedId;
  }
}
