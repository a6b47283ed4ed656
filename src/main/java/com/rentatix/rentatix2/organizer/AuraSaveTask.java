/*
 * Closes the login-and-register screen after a registration action ends. On success it clears the
 * saved registration state, removes dialog 0, reports RESULT_OK and finishes the activity. On
 * failure it clears the same state, re-enables the submit button and shows the dialog whose id is
 * the error's resource id.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.actions.ResourceString;

/**
 * A register action that closes the activity once the registration succeeds.
 */
final class AuraSaveTask extends RegisterAction {
    final LoginAndRegisterActivity activity;

    AuraSaveTask(LoginAndRegisterActivity activity, String email, String password,
            String passwordConfirm) {
        super(email, password, passwordConfirm);
        this.activity = activity;
    }

    @Override
    public final void onFinished(DataManagerAction<Void> action, Void data) {
        LoginAndRegisterActivity.clearRegisterState(activity);
        activity.removeDialog(0);
        // The result is set before finish() so that the calling activity receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onFailed(DataManagerAction<Void> action,
            ResourceString error) {
        activity.removeDialog(0);
        LoginAndRegisterActivity.clearRegisterState(activity);
        // This lets the user retry after SubmitClickListener disabled the button on submit.
        activity.submitButton.setEnabled(true);
        activity.showDialog(error.getResId());
    }
}
