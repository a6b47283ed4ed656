/*
 * Reports the end of an email change to MeActivity. Both paths clear changeEmailAction and dismiss
 * dialog 0. On finish, the Boolean result picks between the changed and not-changed message
 * dialogs; on failure, the dialog keyed by the error's resource id is shown.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix2.MessageDialogs;

/**
 * Callback executed when an email change finishes or fails.
 */
final class EmailChangeCallback implements ActionCallback {
    final MeActivity activity;

    EmailChangeCallback(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished(DataManagerAction action, Object data) {
        // show the result dialog
        Boolean success = (Boolean)data;
        // The data must be a Boolean; a null value would throw NullPointerException when it is
        // unboxed in the condition below.
        activity.changeEmailAction = null;
        activity.dismissDialog(0);
        MessageDialogs.create(
                activity,
                activity.getString(
                        success ? R.string.rentatix_emailchangedtext : R.string.rentatix_emailnotchangedtext)).show();
    }

    @Override
    public final void onFailed(DataManagerAction action, ResourceString error) {
        activity.changeEmailAction = null;
        activity.dismissDialog(0);
        activity.showDialog(error.getResId());
    }
}
