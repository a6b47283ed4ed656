/*
 * Finishes the search panel's show slide. ShowAnimationListener posts it when the slide ends. It
 * resets the panel's top margin to the header height, clears the animation and makes the mode
 * toggle clickable again.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.RelativeLayout;

final class ApplyShowMarginsRunnable implements Runnable {
  
  final ShowAnimationListener owner;

  ApplyShowMarginsRunnable(ShowAnimationListener owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    RelativeLayout.LayoutParams panelLayoutParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);

    // No offset is subtracted here, which undoes the lift that ApplyHideMarginsRunnable applies.
    panelLayoutParams.setMargins(0, owner.panel.headerLayout.getHeight(),
        0, 0);

    owner.panel.panelLayout.setLayoutParams(panelLayoutParams);

    owner.panel.panelLayout.clearAnimation();
    owner.panel.modeToggle.setClickable(true);
  }
}
