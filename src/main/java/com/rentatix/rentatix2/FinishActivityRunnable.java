package com.rentatix.rentatix2;

/**
 * Cancel action of the screenshot failure dialog. Finishing also deletes the screenshot file.
 */
final class FinishActivityRunnable implements Runnable {
	
	final ScreenshotActivityA2 activity;

	FinishActivityRunnable(final ScreenshotActivityA2 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}

}
