package com.rentatix.rentatix2;

import android.view.View;

import com.rentatix.rentatix.Aura;

/**
 * Screenshot button handler. It blocks repeat taps and runs the capture off the UI thread.
 */
final class ScreenshotTrackingClickListener implements View.OnClickListener {

	final CustomTrackingActivity activity;
	final Aura aura;

	ScreenshotTrackingClickListener(final CustomTrackingActivity activity,
			final Aura aura) {
		this.activity = activity;
		this.aura = aura;
	}

	@Override
	public final void onClick(final View view) {
		/*
		 * Triggered by the user tapping the button
		 */
		/*
		 * Disable the button until the screenshot has finished, the callbacks
		 * enable it again
		 */

		activity.screenshotButton.setEnabled(false);

		// show dialog while the tracking is initializing
		activity.showDialog(1);

		final ScreenshotTrackingCallback callback = new ScreenshotTrackingCallback(this);
		// The capture blocks, so it runs on a new thread. The results come back on the UI thread
		// through ScreenshotTrackingCallback.
		new Thread(new StartScreenshotTrackingRunnable(this, callback)).start();
	}

}
