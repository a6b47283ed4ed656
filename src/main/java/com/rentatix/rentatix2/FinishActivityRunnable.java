package com.rentatix.rentatix2;

import android.app.Activity;

/**
 * Finishes its activity: cancel action of the screenshot failure dialog (finishing also deletes
 * the screenshot file) and of the start-error dialog.
 */
final class FinishActivityRunnable implements Runnable {
	
	final Activity activity;

	FinishActivityRunnable(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}

}
