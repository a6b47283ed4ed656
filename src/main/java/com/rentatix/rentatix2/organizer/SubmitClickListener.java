/*
 * Handles presses of LoginAndRegisterActivity's submit button. It disables the button and then
 * validates the form. If validation passes, it shows dialog 0 and calls submit; if it fails, it
 * re-enables the button and shows the message that matches validationCode.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.R;

/**
 * Listener to respond to submission button presses.
 */
final class SubmitClickListener implements View.OnClickListener {
    final LoginAndRegisterActivity activity;

    SubmitClickListener(LoginAndRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Disabling the button first blocks a second press while validation and submission run.
        activity.submitButton.setEnabled(false);
        if (activity.validate()) {
            activity.showDialog(0);
            activity.submit();
        } else {
            activity.submitButton.setEnabled(true);
            // A validation code that matches none of these four branches shows no dialog; the
            // button is only re-enabled.
            if (activity.validationCode == LoginAndRegisterActivity.ValidationCode.EX_INVALID_USERNAME) {
                activity.showDialog(R.string.rentatix_InvalidUsername);
            } else if (activity.validationCode == LoginAndRegisterActivity.ValidationCode.EX_INVALID_PASSWORD) {
                activity.showDialog(R.string.rentatix_InvalidPassword);
            } else if (activity.validationCode == LoginAndRegisterActivity.ValidationCode.EX_INVALID_CONFIRMATION) {
                activity.showDialog(R.string.rentatix_noMatchPassword);
            } else if (activity.validationCode == LoginAndRegisterActivity.ValidationCode.EX_INVALID_EMAIL) {
                activity.showDialog(R.string.rentatix_InvalidEmailAddress);
            }
        }
    }
}
