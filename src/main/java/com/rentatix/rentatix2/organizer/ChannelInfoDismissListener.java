/*
 * Dialog dismiss listener that re-enables the activity's share button; the null check skips this
 * when the activity has no share button.
 */
package com.rentatix.rentatix2.organizer;

import android.content.DialogInterface;

final class ChannelInfoDismissListener implements DialogInterface.OnDismissListener {
	
	final ChannelInfoActivity activity;
	
	ChannelInfoDismissListener(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// enable the share button once the dialog is dismissed
		if (this.activity.shareButton != null) {
			this.activity.shareButton.setEnabled(true);
		}
	}

}
