package com.rentatix.rentatix2;

/**
 * Closing the shared-link failure dialog lets startup go on without the link.
 */
final class StarterActivityReceivedSharedFailure implements Runnable {

	final StarterActivity activity;

	StarterActivityReceivedSharedFailure(final StarterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startSignal.release();
	}
}
