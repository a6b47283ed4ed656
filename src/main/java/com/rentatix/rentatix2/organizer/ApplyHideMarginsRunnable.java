/*
 * Finishes the search panel's hide slide. HideAnimationListener posts it when the slide ends. It
 * gives the panel fresh layout params that raise it by the same converted 30 the slide used,
 * clears the animation and re-enables the mode toggle.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.RelativeLayout;

import com.rentatix.rentatix2.loader.DisplayUtils;

final class ApplyHideMarginsRunnable implements Runnable {
  
  final HideAnimationListener owner;

  ApplyHideMarginsRunnable(HideAnimationListener owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {

    RelativeLayout.LayoutParams panelLayoutParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);

    // Top margin is the header height minus the converted 30. For example, a 120px header with 30
    // converting to 45px gives 75px; the int cast drops any fraction.
    panelLayoutParams
        .setMargins(
            0,
            (int) (owner.panel.headerLayout.getHeight() - DisplayUtils.toPixels(
                owner.panel.host.getResources(), 30)), 0, 0);

    owner.panel.panelLayout.setLayoutParams(panelLayoutParams);

    // SearchPanel sets fillAfter, so the panel is still drawn at the slid position; without
    // clearing, that offset would add to the new margin.
    owner.panel.panelLayout.clearAnimation();
    owner.panel.modeToggle.setClickable(true);
  }
}
