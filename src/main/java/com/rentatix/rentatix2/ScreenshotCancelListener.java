/*
 * Attached to progress dialog 0 of ScreenshotActivityA2. Cancelling that dialog cancels any
 * running share upload and clears shareAction.
 */
package com.rentatix.rentatix2;

import android.content.DialogInterface;

final class ScreenshotCancelListener implements DialogInterface.OnCancelListener {

	final ScreenshotActivityA2 activity;

	ScreenshotCancelListener(final ScreenshotActivityA2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(final DialogInterface di) {
		if (activity.shareAction != null) {
			activity.shareAction.cancel();
			activity.shareAction = null;
		}
	}

}
