/*
 * Lets Enter or D-pad centre on a form field submit the login form. On key down it hides the
 * keyboard, moves focus to submit and clicks it, then consumes the event; key up and other keys
 * pass through.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.View;

final class SubmitOnEnterListener implements View.OnKeyListener {
  final LoginAndRegisterActivity activity;
  
  SubmitOnEnterListener(LoginAndRegisterActivity parent) {
    activity = parent;
  }
  
  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN && 
        (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
      activity.hideKeyboard();
      activity.submitButton.requestFocus();
      activity.submitButton.performClick();
      return true;
    }
    return false;
  }
}
