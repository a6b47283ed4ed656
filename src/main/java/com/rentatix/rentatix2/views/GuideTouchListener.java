/*
 * Consumes move events on the guide so they skip the view's own handling, while taps and all other
 * actions pass through.
 */
package com.rentatix.rentatix2.views;

import android.view.MotionEvent;
import android.view.View;

final class GuideTouchListener implements View.OnTouchListener {

  final FirstTimeGuideManagerView guideView;
  
  GuideTouchListener(FirstTimeGuideManagerView guideView) {
    this.guideView = guideView;
  }
  
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    return (event.getAction() == MotionEvent.ACTION_MOVE);
  }

}
