package com.rentatix.rentatix2.organizer;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.report.ReportType;

final class ReportType4ClickListener implements View.OnClickListener {

	final ChannelInfoActivity activity;
	final Dialog dialog;

	ReportType4ClickListener(ChannelInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Sends the report before closing the dialog; only the ReportType number differs from the
		// other listeners.
		ReportType t = new ReportType(4);
		ChannelInfoActivity.sendReport(this.activity, t);
		this.dialog.dismiss();
	}

}
