/*
 * Turns Enter or d-pad center on a field into a submit. On key down it hides the keyboard, moves
 * focus to the submit button, clicks it and consumes the event. Key-up events and other keys
 * return false, so a single press submits once.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.View;

/**
 * Listener for enter on the submit button.
 */
final class EnterSubmitKeyListener implements View.OnKeyListener {
    final LoginAndRegisterActivity activity;

    EnterSubmitKeyListener(LoginAndRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            activity.hideKeyboard();
            activity.submitButton.requestFocus();
            activity.submitButton.performClick();
            return true;
        }
        return false;
    }
}
