/*
 * Completes a password change for MeActivity. Both outcomes clear logonAction and dismiss dialog
 * 0. Success shows the password-changed message, hides the new-password fields and clears the
 * password inputs; failure shows the dialog keyed by the error's resource id.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix2.MessageDialogs;

/**
 * Callback invoked when a password has successfully been changed.
 */
final class PasswordChangeCallback implements ActionCallback {
    final MeActivity activity;

    PasswordChangeCallback(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished(DataManagerAction action, Object data) {
        activity.logonAction = null;
        activity.dismissDialog(0);

        MessageDialogs.create(
                activity,
                activity.getString(R.string.rentatix_password_changed_ok)).show();

        // Hiding and clearing happen only on success, so after a failure the entered values remain
        // for a retry.
        activity.setNewPasswordFieldsVisibility(View.GONE);
        activity.clearPasswordFields();
    }

    @Override
    public final void onFailed(DataManagerAction action, ResourceString error) {
        activity.logonAction = null;
        activity.dismissDialog(0);
        activity.showDialog(error.getResId());
    }
}
