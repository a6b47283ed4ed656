/*
 * Listens to the fade-out of MoveAuraActivity's optional channel list.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the channel list once it has faded out.
 */
final class FadeOutListener implements Animation.AnimationListener {

  final MoveAuraActivity activity;

  FadeOutListener(MoveAuraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // GONE rather than INVISIBLE, so the hidden list takes up no space; the list stays shown while
    // the fade runs.
    activity.optionalChannelList.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
