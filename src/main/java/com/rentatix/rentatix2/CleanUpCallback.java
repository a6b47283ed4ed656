package com.rentatix.rentatix2;

/**
 * Runs after the augmentation cache clean-up: closes the "please wait" dialog (shown only for
 * more than 10 cached augmentations) and goes on with the next step on the UI thread.
 */
final class CleanUpCallback implements Runnable {

	final StarterActivity activity;
	final int count;
	final Runnable next;

	CleanUpCallback(final StarterActivity activity, final int count, final Runnable next) {
		this.activity = activity;
		this.count = count;
		this.next = next;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (count > 10) {
					activity.dismissDialog(2);
				}
				next.run();
			}
		});
	}
}
