/*
 * Changes the password when Done is pressed on the field it is attached to. It checks in order
 * that the old password is right, that the field's text is non-empty and that it equals
 * confirmField. The first failing check shows its dialog and consumes the action, while passing
 * all three calls changePassword with the text. Actions other than Done pass through.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * Listener that handles changing the password once the new password confirm field has finished.
 */
final class PasswordConfirmEditorListener implements TextView.OnEditorActionListener {
    final MeActivity activity;
    final EditText confirmField;

    PasswordConfirmEditorListener(MeActivity activity, EditText confirmField) {
        this.activity = activity;
        this.confirmField = confirmField;
    }

    @Override
    public final boolean onEditorAction(TextView view, int id, KeyEvent event) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            String text = view.getText().toString();
            if (!activity.checkPassword()) {
                activity.showDialog(R.string.rentatix_password_does_not_match_old);
                // After a wrong old password, focus moves to the rentatix_password_et view.
                activity.findViewById(R.id.rentatix_password_et).requestFocus();
            } else if (text == null || view.getText().length() == 0) {
                activity.showDialog(R.string.rentatix_InvalidPassword);
            } else if (text.equals(confirmField.getText().toString())) {
                activity.changePassword(text);
                // Returning false on success leaves the Done action to its default handling.
                return false;
            } else {
                activity.showDialog(R.string.rentatix_noMatchPassword);
            }
            return true;
        }
        return false;
    }
}
