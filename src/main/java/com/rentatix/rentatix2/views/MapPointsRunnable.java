/*
 * Posts a MapCenterRunnable to the map activity's UI thread, but only when the point list is
 * non-null and non-empty; otherwise it does nothing.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;

import java.util.List;

final class MapPointsRunnable implements Runnable {
	public void run() {
		if (points != null && points.size() != 0) {
			((Activity) mapView.context).runOnUiThread(new MapCenterRunnable(this));
		}
	}

	MapPointsRunnable(AurasMapView mapView, final List points) {
		this.mapView = mapView;
		this.points = points;
	}

	final AurasMapView mapView;
	final List points;
}
