package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.View;

/**
 * Listener to emulate enter when the d-pad center is pressed.
 */
final class EnterKeyListener implements View.OnKeyListener {
    final LoginAndRegisterActivity activity;

    EnterKeyListener(LoginAndRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // The synthetic Enter keeps the original action, so both down and up are mapped. Returning
        // true stops the d-pad event itself.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            // d-pad center should work as enter
            view.dispatchKeyEvent(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ENTER));
            return true;
        }
        return false;
    }
}
