package com.rentatix.rentatix2.organizer;

import android.content.Intent;
import android.view.View;

/**
 * Opens the new-channel screen; the channel list is fetched again when this screen resumes.
 */
final class CreateAuraClickListener implements View.OnClickListener {

  final MoveAuraActivity activity;

  CreateAuraClickListener(MoveAuraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startActivity(new Intent(activity, CreateChannelActivity.class));
  }
}
