package com.rentatix.rentatix2;

import android.content.Intent;

/**
 * Runs on its own thread: waits until startup may go on (startSignal), then, on the UI thread,
 * cleans up the augmentation cache and opens the tracking screen.
 */
final class LoadTask implements Runnable {

	final StarterActivity activity;

	LoadTask(final StarterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			activity.startSignal.acquire();
		} catch (InterruptedException e) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.cleanUpAugmentations(new Runnable() {
					@Override
					public void run() {
						activity.dismissDialog(0);
						activity.startActivity(new Intent(activity, CustomTrackingActivity.class));
						activity.finish();
					}
				});
			}
		});
	}
}
