/*
 * On the Done action, passes the field's text to MeActivity.changeEmail and clears the field's
 * focus. It always returns false, so every action also gets default handling.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Listener for the search submission.
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final MeActivity activity;

    SearchEditorActionListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int id, KeyEvent event) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            activity.changeEmail(view.getText());
            view.clearFocus();
        }
        return false;
    }
}
