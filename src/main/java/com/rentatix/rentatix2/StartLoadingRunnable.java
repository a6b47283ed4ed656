/*
 * Posted from StarterActivity.onResume with the same delay as the splash runnable, so startLoading
 * runs after it on the main thread.
 */
package com.rentatix.rentatix2;

final class StartLoadingRunnable implements Runnable {

	final StarterActivity activity;

	StartLoadingRunnable(final StarterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startLoading();
	}
}
