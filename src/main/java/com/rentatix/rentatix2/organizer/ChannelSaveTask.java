/*
 * Closes the login-and-register screen after a login action ends. On success it clears the saved
 * login state, removes dialog 0 and finishes with RESULT_OK. On failure it clears the same state,
 * re-enables the submit button and shows the dialog keyed by the error's resource id.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LoginAction;
import com.rentatix.rentatix.actions.ResourceString;

/**
 * A login action that closes the activity once the login succeeds.
 */
final class ChannelSaveTask extends LoginAction {
    final LoginAndRegisterActivity activity;

    ChannelSaveTask(LoginAndRegisterActivity activity, String email, String password) {
        super(email, password);
        this.activity = activity;
    }

    @Override
    public final void onFinished(DataManagerAction<Void> action, Void data) {
        LoginAndRegisterActivity.clearLoginState(activity);
        activity.removeDialog(0);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onFailed(DataManagerAction<Void> action, ResourceString error) {
        activity.removeDialog(0);
        LoginAndRegisterActivity.clearLoginState(activity);
        // This lets the user try again after SubmitClickListener disabled the button.
        activity.submitButton.setEnabled(true);
        activity.showDialog(error.getResId());
    }
}
