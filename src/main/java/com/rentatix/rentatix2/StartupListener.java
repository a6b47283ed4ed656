package com.rentatix.rentatix2;

import com.rentatix.rentatix.application.RentatixSetupCallback;

/**
 * Setup result for StarterActivity (on the main thread): once loaded, the intent's shared link
 * is handled, which lets LoadTask go on; a failure shows the start-error dialog. Warnings have
 * no dialog here (the splash shows them).
 */
final class StartupListener implements RentatixSetupCallback {

	final StarterActivity activity;

	StartupListener(final StarterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoaded() {
		activity.handleSharedLink(activity.getIntent());
	}

	@Override
	public final void onLoadWarning(final int code) {
	}

	@Override
	public final void onLoadFail(final int code) {
		activity.showDialog(1);
	}
}
