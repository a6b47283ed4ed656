/*
 * Checks the old password when leaving its field. On Next or Done, if activity.checkPassword()
 * fails, it shows the does-not-match dialog and consumes the action so default handling is
 * skipped. In every other case it returns false.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * Listener for the old password field.
 */
final class OldPasswordEditorListener implements TextView.OnEditorActionListener {
    final MeActivity activity;

    OldPasswordEditorListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int id, KeyEvent event) {
        if ((id == EditorInfo.IME_ACTION_NEXT || id == EditorInfo.IME_ACTION_DONE)
                && !activity.checkPassword()) {
            activity.showDialog(R.string.rentatix_password_does_not_match_old);
            return true;
        }
        return false;
    }
}
