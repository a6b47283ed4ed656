/*
 * Dialog button handler that requests a share link for ShareTarget 1 through
 * ChannelInfoActivity.requestShareLink and then dismisses the dialog, issuing the request before
 * the dismissal.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.sharing.ShareTarget;

final class ReportType1ClickListener implements View.OnClickListener {

	final ChannelInfoActivity activity;
	final Dialog dialog;

	ReportType1ClickListener(ChannelInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ShareTarget target = new ShareTarget(1);
		ChannelInfoActivity.requestShareLink(this.activity, target);
		this.dialog.dismiss();
	}

}
