/*
 * Calls roundUpMap on the map view and then onHide on the listener, in that order.
 */
package com.rentatix.rentatix2.views;

final class MapUpdateRunnable implements Runnable {
	public void run() {
		mapView.roundUpMap();
		updater.onHide();
	}

	MapUpdateRunnable(AurasMapView mapView, FlipperListener updater) {
		this.mapView = mapView;
		this.updater = updater;
	}

	final AurasMapView mapView;
	final FlipperListener updater;
}
