package com.rentatix.rentatix2;

import com.rentatix.rentatix.R;

/**
 * UI-thread failure path. It undoes what the click did (button disabled, dialog 1 shown), then
 * shows the error.
 */
final class ScreenshotFailedRunnable implements Runnable {

	final ScreenshotTrackingCallback parent;

	ScreenshotFailedRunnable(final ScreenshotTrackingCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		// re-enable the button
		parent.parent.activity.screenshotButton.setEnabled(true);

		// dismiss the loading dialog
		parent.parent.activity.dismissDialog(1);

		// display the error dialog
		parent.parent.activity
				.showDialog(R.string.rentatix_screenshotFailed);
	}

}
