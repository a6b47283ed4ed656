/*
 * Listens to the fade-in of MoveAuraActivity's optional channel list.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.view.animation.Animation;

/**
 * Leaves the channel list shown once it has faded in.
 */
final class FadeInListener implements Animation.AnimationListener {

  final MoveAuraActivity activity;

  FadeInListener(MoveAuraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // Also made visible at the start, so a list left GONE by an earlier fade-out is drawn while it
    // fades in.
    activity.optionalChannelList.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    activity.optionalChannelList.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
