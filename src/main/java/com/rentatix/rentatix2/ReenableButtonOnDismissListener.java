/*
 * Re-enables the tracking activity's share button whenever the attached dialog is dismissed, and
 * skips the step when there is no share button.
 */
package com.rentatix.rentatix2;

import android.content.DialogInterface;

final class ReenableButtonOnDismissListener implements DialogInterface.OnDismissListener {

	final CustomTrackingActivity activity;

	ReenableButtonOnDismissListener(final CustomTrackingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(final DialogInterface dlg) {
		if (activity.shareButton != null) {
			activity.shareButton.setEnabled(true);
		}
	}

}
