/*
 * Completes a screenshot share once the upload reports back. The result string is used as the
 * share URL, and the action's result tag, set by the clicked share listener, picks the target.
 * Twitter gets an intent built by ShareIntents, and Facebook a browser view of its sharer page.
 * When an intent exists, the activity starts it and finishes; otherwise, and on upload failure, it
 * shows the upload-failed dialog.
 */
package com.rentatix.rentatix2;

import android.content.Intent;
import android.net.Uri;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix2.loader.ShareIntents;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

final class ShareResultCallback implements ActionCallback {

    final ScreenshotActivityA2 activity;

    ShareResultCallback(final ScreenshotActivityA2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished(final DataManagerAction action,
            final Object resultObject) {

        final String shareUrl = (String) resultObject;
        // "twitter" or "facebook", as set by the share listener before execution.
        final String shareType = (String) action.getResult();

        // dismissDialog throws for a managed id that was never shown, so the call is made only
        // while the progress dialog exists and is showing.
        if (activity.progressDialog != null
                && activity.progressDialog.isShowing()) {
            activity.dismissDialog(0);
        }

        Intent intent = null;

        if ("twitter".equals(shareType)) {
            try {
                intent = ShareIntents.createShareIntent(shareUrl, activity, 3);
            } catch (UnsupportedEncodingException | MalformedURLException e) {
                // A URL that cannot be encoded leaves no intent, which leads to the failure
                // dialog.
                intent = null;
            }
        } else if ("facebook".equals(shareType)) {
            String facebookUrl = "http://www.facebook.com/sharer.php?u="
                    + shareUrl;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
            // Suppresses the transition animation when the browser opens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        // Cleared before anything else, so a later cancel of dialog 0 finds no finished action to
        // cancel.
        activity.shareAction = null;

        if (intent != null) {
            activity.startActivity(intent);
            activity.finish();
        } else {
            // Also reached for an unknown tag, or when the Twitter intent could not be built.
            activity.showDialog(R.string.rentatix_screenshotUploadFailed);
        }
    }

    @Override
    public final void onFailed(final DataManagerAction action,
            final ResourceString message) {
        // Cleared first, as on success, so the cancel listener does not act on a finished action.
        activity.shareAction = null;

        if (activity.progressDialog != null
                && activity.progressDialog.isShowing()) {
            activity.dismissDialog(0);
        }
        activity.showDialog(R.string.rentatix_screenshotUploadFailed);

    }
}
