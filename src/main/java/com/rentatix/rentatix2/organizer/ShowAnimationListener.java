/*
 * Listens to SearchPanel's show slide. When the slide ends it posts ApplyShowMarginsRunnable to
 * the panel layout instead of changing layout inside the callback; start and repeat are ignored.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
  
  final SearchPanel panel;

  ShowAnimationListener(SearchPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public void onAnimationEnd(Animation animation) {
    
    panel.panelLayout.post(new ApplyShowMarginsRunnable(this));

  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

}
