/*
 * Receives the result of a screenshot taken on a background thread. Each outcome is posted to the
 * UI thread, where success opens the screenshot screen and failure shows the error dialog.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.trackingar.TrackingCallback;

final class ScreenshotTrackingCallback implements TrackingCallback {

	final ScreenshotTrackingClickListener parent;

	ScreenshotTrackingCallback(final ScreenshotTrackingClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onScreenshotTaken(final String filePath) {
		// Posted through runOnUiThread because the runnables touch views and dialogs, whichever
		// thread calls back.
		parent.activity.runOnUiThread(new LaunchScreenshotRunnable(this,
				filePath));
	}

	@Override
	public final void onScreenshotFailed() {
		parent.activity.runOnUiThread(new ScreenshotFailedRunnable(this));
	}

}
