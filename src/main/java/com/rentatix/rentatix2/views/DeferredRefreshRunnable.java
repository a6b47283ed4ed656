/*
 * Retries a details view refresh with its pending load, but only if the channel load has not
 * finished by the time this runs.
 */
package com.rentatix.rentatix2.views;

final class DeferredRefreshRunnable implements Runnable {
	public void run() {
		if (!detailsView.loadingDone) {
			detailsView.refresh(detailsView.loadPending);
		}
	}

	DeferredRefreshRunnable(AuraDetailsView detailsView) {
		this.detailsView = detailsView;
	}

	final AuraDetailsView detailsView;
}
