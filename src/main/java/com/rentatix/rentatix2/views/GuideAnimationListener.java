/*
 * Closes the first-time guide once its animation ends. The view is hidden, its animation is
 * cleared, and then the guide is told it closed, in that order. Start and repeat events are
 * ignored.
 */
package com.rentatix.rentatix2.views;

import android.view.animation.Animation;

final class GuideAnimationListener implements Animation.AnimationListener {
  
  final FirstTimeGuideManagerView guideView;
  
  GuideAnimationListener(FirstTimeGuideManagerView guideView) {
    this.guideView = guideView;
  }
  
  @Override
  public final void onAnimationStart(Animation animation) {
    /* Do nothing */
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    guideView.hide();
    guideView.clearAnimation();
    guideView.onGuideClosed();
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
    /* Do nothing */
  }

}
