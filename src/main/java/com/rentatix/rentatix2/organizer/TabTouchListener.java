/*
 * Touch handler for the track tab. A press shows dialog 0 and marks the tab pressed and
 * unclickable so repeat taps do nothing. It then finishes the activity with result code 2. Other
 * touch actions are left unhandled.
 */
package com.rentatix.rentatix2.organizer;

import android.view.MotionEvent;
import android.view.View;

final class TabTouchListener implements android.view.View.OnTouchListener {
  
  final OrganizerTabActivity activity;

  TabTouchListener(OrganizerTabActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    boolean handled = false;
    if (event.getAction() == MotionEvent.ACTION_DOWN) {

      activity.showDialog(0);

      activity.trackTabLayout.setPressed(true);
      activity.trackTabLayout.setClickable(false);

      activity.setResult(2);
      activity.finish();

      handled = true;
    }

    return handled;

  }
}
