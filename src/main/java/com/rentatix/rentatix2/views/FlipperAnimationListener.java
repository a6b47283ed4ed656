/*
 * Drives a CyclicViewFlipper through multi-step moves by reacting to its animation callbacks. A
 * running-animation counter on the flipper makes only the first start and the last end of
 * overlapping animations act. A single pending step updates the previous and current pages, while
 * larger jumps just show the current page.
 */
package com.rentatix.rentatix2.views;

import android.view.animation.Animation;

final class FlipperAnimationListener implements Animation.AnimationListener {

  final CyclicViewFlipper flipper;
  
  FlipperAnimationListener(CyclicViewFlipper flipper) {
    this.flipper = flipper;
  }
  
  @Override
  public final void onAnimationStart(Animation ani) {
    flipper.runningAnimations++;
    if (flipper.runningAnimations > 1) { return; }
    if (flipper.pendingSteps == 1 || flipper.pendingSteps == -1) {
      flipper.updatePages(flipper.previousIndex, flipper.currentIndex);
    } else {
      CyclicViewFlipper.showPage(flipper, flipper.currentIndex);
    }
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    flipper.runningAnimations--;

    if(flipper.runningAnimations > 0) { return; }

    // The sign of pendingSteps gives the direction: for example, 3 becomes 2 and another forward
    // step starts. At 1, 0 or -1 the flipper settles on the current page and finishes the
    // transition.
    if(flipper.pendingSteps - 1 > 0) {
      flipper.pendingSteps--;
      flipper.showNext(true);
    } else if(flipper.pendingSteps + 1 < 0) {
      flipper.pendingSteps++;
      flipper.showPrevious(true);
    } else {
      flipper.setDisplayedPage(flipper.currentIndex);
      CyclicViewFlipper.finishTransition(flipper);
    }
  }
  
  @Override
  public final void onAnimationRepeat(Animation ani) { }
}
