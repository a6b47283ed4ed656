/*
 * Holds the markers and fallback point for fitting the map. When run, it hands the map update to
 * the UI thread of the map view's activity.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;

import com.google.android.maps.GeoPoint;

import java.util.List;

final class MapFitRunnable implements Runnable {
	public void run() {
		((Activity) mapView.context).runOnUiThread(new MapFitUiRunnable(this));
	}

	/**
	 * The markers list is stored as given and read later on the UI thread.
	 */
	MapFitRunnable(AurasMapView mapView, final List markers, final GeoPoint defaultPoint) {
		this.mapView = mapView;
		this.markers = markers;
		this.defaultPoint = defaultPoint;
	}

	final AurasMapView mapView;
	final List markers;
	final GeoPoint defaultPoint;
}
