/*
 * Stops the user from moving on past an empty password field. On the Next action with empty text
 * it shows the invalid-password dialog and returns true, which consumes the action so default
 * handling is skipped. Any other action, or non-empty text, returns false.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * Listener that rejects an empty password when moving on to the next field.
 */
final class EmptyPasswordEditorListener implements TextView.OnEditorActionListener {
    final MeActivity activity;

    EmptyPasswordEditorListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int id, KeyEvent event) {
        if (id == EditorInfo.IME_ACTION_NEXT && view.getText().length() == 0) {
            activity.showDialog(R.string.rentatix_InvalidPassword);
            return true;
        }
        return false;
    }
}
