package com.rentatix.rentatix2;

import android.view.View;

/**
 * Used when the splash is hidden: no video and no splash image while loading.
 */
final class SplashLaunchRunnableAlt implements Runnable {

	final StarterActivity activity;

	SplashLaunchRunnableAlt(final StarterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.videoView.setVisibility(View.GONE);
		activity.splashImage.setVisibility(View.GONE);
	}
}
