package com.rentatix.rentatix2.addaura;

import android.view.animation.Animation;

/**
 * Ends the filter slide (Out): the filter button, made unclickable when the slide started, takes
 * taps again.
 */
final class FadeOutAnimationListener
  implements Animation.AnimationListener
{
  final OverlaysActivity activity;
  
  FadeOutAnimationListener(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onAnimationStart(Animation animation) {}
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
    this.activity.filterButton.setClickable(true);
  }
}
