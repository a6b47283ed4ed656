/*
 * Watches the filter bar show animation. At start the adapter begins collecting. At the end
 * filterBarShown is set and PanelShowFinishRunnable is posted to the frame to apply the final
 * layout.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;

final class PanelShowListener implements Animation.AnimationListener {
  
  final AurasActivity activity;

  PanelShowListener(AurasActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onAnimationEnd(Animation animation) {
    
    activity.filterBarShown = true;

    activity.filterAndFrameLayout.post(new PanelShowFinishRunnable(this));

  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  @Override
  public void onAnimationStart(Animation animation) {
    activity.aurasAdapter.startCollecting();
  }

}
