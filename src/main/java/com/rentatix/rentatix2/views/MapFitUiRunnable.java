/*
 * Fits the map on the UI thread. With a null or empty marker list, it stops any running animation,
 * animates to the default point and sets zoom 17. Otherwise it centres and zooms to a span
 * computed from the markers.
 */
package com.rentatix.rentatix2.views;

import com.google.android.maps.GeoPoint;

final class MapFitUiRunnable implements Runnable {
	public void run() {
		if (task.markers == null || task.markers.size() == 0) {
			task.mapView.mapController.stopAnimation(false);
			task.mapView.mapController.animateTo(task.defaultPoint);
			task.mapView.mapController.setZoom(17);
		} else {
			// spans holds the centre latitude and longitude at indexes 0 and 1, and the latitude
			// and longitude spans at indexes 2 and 3, all in microdegrees.
			int[] spans = AurasMapView.computeMapSpan(
					task.defaultPoint.getLatitudeE6(),
					task.defaultPoint.getLongitudeE6(), task.markers);
			task.mapView.mapController.setCenter(new GeoPoint(spans[0], spans[1]));
			task.mapView.mapController.zoomToSpan(spans[2], spans[3]);
		}
	}

	MapFitUiRunnable(MapFitRunnable task) {
		this.task = task;
	}

	final MapFitRunnable task;
}
