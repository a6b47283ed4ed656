/*
 * Marks the main activity's result as OK, then either finishes it or, when a finishError is set,
 * rethrows that error wrapped in a RuntimeException.
 */
package com.rentatix.rentatix.trackingar;

import android.app.Activity;

final class ActivityFinisher implements Runnable {
	final MainActivity activity;

	ActivityFinisher(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	public final void run() {
		this.activity.setResult(Activity.RESULT_OK);
		if (this.activity.finishError != null) {
			throw new RuntimeException(this.activity.finishError);
		}
		this.activity.finish();
	}
}
