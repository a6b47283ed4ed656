package com.rentatix.rentatix2;

import com.rentatix.rentatix.actions.ActionBase;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.dialog.DialogOption;

// action callback for download
final class DownloadResultCallback implements ActionCallback {
    final DialogOption listener;
    final CustomTrackingActivity activity;

    DownloadResultCallback(CustomTrackingActivity activity2, DialogOption listener2) {
        activity = activity2;
        listener = listener2;
    }

    @Override
    public final void onFinished(ActionBase action, Object result) {
        // The result must be a String holding the JSON response, or this cast throws
        // ClassCastException.
        String jsonResponse = (String) result;
        // dismissDialog throws IllegalArgumentException if dialog 1 was never shown. That is
        // ignored, so the request is still marked done and handed on.
        try {
            activity.dismissDialog(1);
        } catch (IllegalArgumentException e) {
            // Ignore, dialog not shown
        }
        activity.onDownloadRequestDone();
        activity.continueDownloadAura(listener, jsonResponse);
    }

    @Override
    public final void onFailed(ActionBase action, ResourceString failureReason) {
        try {
            activity.dismissDialog(1);
        } catch (IllegalArgumentException e) {
            // Ignore, dialog not shown
        }
        activity.onDownloadRequestDone();
        activity.onDownloadRequestFailed(listener);
    }
}
