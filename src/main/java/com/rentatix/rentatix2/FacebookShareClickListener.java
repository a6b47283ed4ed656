/*
 * Starts the Facebook share of the screenshot held by ScreenshotActivityA2. It shows progress
 * dialog 0, reads the current location when location is enabled, then builds an upload action
 * tagged "facebook" and runs it through DataManager. ShareResultCallback later reads that tag to
 * build the share intent.
 */
package com.rentatix.rentatix2;

import android.view.View;

import com.rentatix.rentatix.actions.ScreenshotUploadAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;

final class FacebookShareClickListener implements View.OnClickListener {

	final ScreenshotActivityA2 activity;
	
	FacebookShareClickListener(final ScreenshotActivityA2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showDialog(0);

		if (activity.locationHelper.isEnabled()) {
			try {
				// When location is disabled, this branch is skipped and the previous location
				// value is sent.
				activity.location = activity.locationHelper.getCurrentLocation();
			} catch (LocationNotFoundException e) {
				// No fix yet means the upload carries a null location.
				activity.location = null;
			}
		}

		// Kept on the activity so that cancelling the progress dialog can cancel the upload.
		activity.shareAction = new ScreenshotUploadAction(activity.triggerEventIds,
				activity.sourceId, new ImageUpload(activity.screenshot),
				activity.shareCallback, activity.auraId, activity.location);

		activity.shareAction.setResult("facebook");
		DataManager.getInstance().execute(activity.shareAction);
	}

}
