package com.rentatix.rentatix2.organizer;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.sharing.ShareTarget;

final class ReportType3ClickListener implements View.OnClickListener {

	final ChannelInfoActivity activity;
	final Dialog dialog;

	ReportType3ClickListener(ChannelInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Sends the report before closing the dialog; only the ShareTarget number differs from the
		// other listeners.
		ShareTarget target = new ShareTarget(3);
		ChannelInfoActivity.requestShareLink(this.activity, target);
		this.dialog.dismiss();
	}

}
