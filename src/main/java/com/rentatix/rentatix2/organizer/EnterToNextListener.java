/*
 * Turns a D-pad centre key event into an Enter key event on the same view, keeping the original
 * down or up action, and consumes it. Other keys pass through.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.View;

final class EnterToNextListener implements View.OnKeyListener {
  final LoginAndRegisterActivity activity;
  
  EnterToNextListener(LoginAndRegisterActivity parent) {
    activity = parent;
  }
  
  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
    boolean result = false;
    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
      view.dispatchKeyEvent(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ENTER));
      result = true;
    }
    return result;
  }
}
