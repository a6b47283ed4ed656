/*
 * Completes the help lookup started by StartWebLookupRunnable. A non-null String response is
 * treated as a URL and opened in WebActivity under the "webUrl" extra. A null response shows the
 * error dialog, and a failed action shows the network error dialog instead.
 */
package com.rentatix.rentatix2;

import android.content.Intent;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.trackingar.WebActivity;

// action callback for web lookup
final class WebLookupCallback implements ActionCallback {
    final StartWebLookupRunnable owner;

    WebLookupCallback(StartWebLookupRunnable startWebLookupRunnable) {
        owner = startWebLookupRunnable;
    }

    @Override
    public final void onFinished(DataManagerAction action, Object result) {
        String response = (String) result;

        // Both outcomes clear fetchHelpTask and dismiss dialog 1 before the next screen or error appears.
        owner.activity.fetchHelpTask = null;
        // No IllegalArgumentException guard is used here, unlike in DownloadResultCallback,
        // because StartWebLookupRunnable shows dialog 1 before it executes the action.
        owner.activity.dismissDialog(1);

        if (response != null) {
            Intent intent = new Intent(owner.activity, WebActivity.class);
            intent.putExtra("webUrl", response);
            owner.activity.startActivity(intent);
        } else {
            owner.activity.showDialog(R.string.rentatix_error_dialog);
        }
    }

    @Override
    public final void onFailed(DataManagerAction action, ResourceString failureReason) {
        owner.activity.fetchHelpTask = null;
        owner.activity.dismissDialog(1);
        owner.activity.showDialog(R.string.rentatix_networkError);
    }
}
