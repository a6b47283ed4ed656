/*
 * Same flow as the option-1 listener, but the share link is requested for ShareTarget 3, and the
 * dialog is dismissed only after the request has been handed to the activity.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.sharing.ShareTarget;

final class DialogOption3Listener implements View.OnClickListener {
    final Dialog dialog;
    final CustomTrackingActivity activity;

    DialogOption3Listener(CustomTrackingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ShareTarget option = new ShareTarget(3);
        CustomTrackingActivity.requestShareLink(activity, option);
        dialog.dismiss();
    }
}
