package com.rentatix.rentatix2.organizer;

import android.view.MotionEvent;
import android.view.View;

import com.rentatix.rentatix.application.AppConfig;

final class ActionTouchListener implements android.view.View.OnTouchListener {
  
  final OrganizerTabActivity activity;

  ActionTouchListener(OrganizerTabActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    boolean handled = false;

    // Ignored unless AppConfig allows creation. A press then locks the tab against repeat taps
    // and finishes with the tab result.
    if (event.getAction() == MotionEvent.ACTION_DOWN
        && AppConfig.createAllowed) {

      activity.createTabLayout.setPressed(true);
      activity.createTabLayout.setClickable(false);
      activity.finishWithTabResult();

      handled = true;

    }

    // Disallowed presses and other actions are not consumed, so the view still gets them.
    return handled;

  }
}
