/*
 * Click handler for the first option of a share dialog: it asks the activity for a share link for
 * ShareTarget 1, then dismisses the dialog it was given.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.sharing.ShareTarget;

// dialog button listeners
final class DialogOption1Listener implements View.OnClickListener {
    final Dialog dialog;
    final CustomTrackingActivity activity;

    DialogOption1Listener(CustomTrackingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ShareTarget option = new ShareTarget(1);
        CustomTrackingActivity.requestShareLink(activity, option);
        dialog.dismiss();
    }
}
