/*
 * Re-enables the share button whenever the attached dialog closes, undoing the disable done by
 * SessionCheckClickListener; the null check covers a button that was never set.
 */
package com.rentatix.rentatix2;

import android.content.DialogInterface;

final class EnableButtonOnDismissListener implements DialogInterface.OnDismissListener {
    final CustomTrackingActivity activity;

    EnableButtonOnDismissListener(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (activity.shareButton != null) {
            activity.shareButton.setEnabled(true);
        }
    }
}
