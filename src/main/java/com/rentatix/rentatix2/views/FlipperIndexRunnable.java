/*
 * Holds a flipper and a target index, so the move to that index can run later as a Runnable.
 */
package com.rentatix.rentatix2.views;

final class FlipperIndexRunnable implements Runnable {

  final CyclicViewFlipper flipper;
  
  final int index;
  
  FlipperIndexRunnable(CyclicViewFlipper flipper, int index) {
    this.flipper = flipper;
    this.index = index;
  }
  
  @Override
  public final void run() {
    flipper.moveTo(index);
  }

}
