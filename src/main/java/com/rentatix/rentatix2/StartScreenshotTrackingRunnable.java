/*
 * Run on a new thread by the screenshot button, so takeScreenshot works off the UI thread. The
 * result reaches the given callback, which switches back to the UI thread.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.trackingar.TrackingCallback;

final class StartScreenshotTrackingRunnable implements Runnable {

	final ScreenshotTrackingClickListener parent;
	final TrackingCallback callback;

	StartScreenshotTrackingRunnable(
			final ScreenshotTrackingClickListener parent,
			final TrackingCallback callback) {
		this.parent = parent;
		this.callback = callback;
	}

	@Override
	public final void run() {
		parent.activity.takeScreenshot(callback);
	}

}
