/*
 * Timer task that asks the listener to reset on each tick, skipping ticks while the map view is
 * paused. It runs on the timer's thread, not the UI thread.
 */
package com.rentatix.rentatix2.views;

import java.util.TimerTask;

final class MarkerRefreshTask extends TimerTask {
	public void run() {
		if (!mapView.paused) {
			updater.onReset();
		}
	}

	MarkerRefreshTask(AurasMapView mapView, final FlipperListener updater) {
		super();
		this.mapView = mapView;
		this.updater = updater;
	}

	final AurasMapView mapView;
	final FlipperListener updater;
}
