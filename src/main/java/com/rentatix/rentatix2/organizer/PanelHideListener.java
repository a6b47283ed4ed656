/*
 * Watches the filter bar hide animation. At start the adapter begins collecting. At the end
 * filterBarShown is cleared and PanelHideFinishRunnable is posted to the frame to apply the final
 * layout.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;

final class PanelHideListener implements Animation.AnimationListener {
  
  final AurasActivity activity;

  PanelHideListener(AurasActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onAnimationEnd(Animation animation) {

    activity.filterBarShown = false;

    activity.filterAndFrameLayout.post(new PanelHideFinishRunnable(this));

  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  @Override
  public void onAnimationStart(Animation animation) {
    activity.aurasAdapter.startCollecting();
  }

}
