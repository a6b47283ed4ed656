/*
 * Looks the video up by name in the host's own package at run time, so an app only has to add a
 * raw resource with that name to get a video splash; a missing resource falls back to the image.
 */
package com.rentatix.rentatix2;

import android.net.Uri;
import android.view.View;

/**
 * Shows the splash while loading: the host's raw "custom_splash_video" when there is one, else
 * the splash image.
 */
final class SplashLaunchRunnable implements Runnable {

	final StarterActivity activity;

	SplashLaunchRunnable(final StarterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The runnable can arrive after the activity has started finishing, and then the views are
		// left alone.
		if (activity.isFinishing()) {
			return;
		}
		final int videoId = activity.getResources().getIdentifier("custom_splash_video", "raw",
				activity.getPackageName());
		// getIdentifier returns 0 when no resource of that name and type exists.
		if (videoId != 0) {
			activity.splashImage.setVisibility(View.GONE);
			activity.videoView.setVisibility(View.VISIBLE);
			activity.videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + videoId));
			activity.videoView.start();
		} else {
			activity.videoView.setVisibility(View.GONE);
			activity.splashImage.setVisibility(View.VISIBLE);
		}
	}
}
