/*
 * Finishes a share-link request for one ShareTarget. Both outcomes first dismiss dialog 1 and
 * swallow the IllegalArgumentException that Activity.dismissDialog throws when that dialog was
 * never shown. Both then clear the activity's share task. Success shares the JSON response as a
 * link, while failure falls back to sharing the aura without a link.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.sharing.ShareTarget;

// action callback for download
final class DownloadResultCallback implements ActionCallback {
    final ShareTarget target;
    final CustomTrackingActivity activity;

    DownloadResultCallback(CustomTrackingActivity activity, ShareTarget target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onFinished(DataManagerAction action, Object result) {
        // The result is assumed to be a String; any other type throws ClassCastException before
        // the dialog is touched.
        String jsonResponse = (String) result;
        try {
            activity.dismissDialog(1);
        } catch (IllegalArgumentException e) {
            // Ignore, dialog not shown
        }
        CustomTrackingActivity.clearShareTask(activity);
        CustomTrackingActivity.startShareWithLink(activity, target, jsonResponse);
    }

    @Override
    public final void onFailed(DataManagerAction action, ResourceString failureReason) {
        try {
            activity.dismissDialog(1);
        } catch (IllegalArgumentException e) {
            // Ignore, dialog not shown
        }
        CustomTrackingActivity.clearShareTask(activity);
        CustomTrackingActivity.startShareForAura(activity, target);
    }
}
