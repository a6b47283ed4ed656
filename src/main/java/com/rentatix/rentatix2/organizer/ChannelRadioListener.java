package com.rentatix.rentatix2.organizer;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;

/**
 * "Into a channel" fades the channel list in and checks its first channel; "no channel" fades it
 * out, so the move only sets the privacy.
 */
final class ChannelRadioListener implements RadioGroup.OnCheckedChangeListener {

  final MoveAuraActivity activity;

  ChannelRadioListener(MoveAuraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    final Animation fade;
    if (checkedId == R.id.rentatix_use_channel_yes) {
      activity.updateChannelList(activity.publicMode);
      fade = new AlphaAnimation(0f, 1f);
      fade.setAnimationListener(activity.fadeInListener);
    } else {
      activity.channelRadioGroup.clearCheck();
      fade = new AlphaAnimation(1f, 0f);
      fade.setAnimationListener(activity.fadeOutListener);
    }
    fade.setDuration(300);
    activity.optionalChannelList.startAnimation(fade);
  }
}
