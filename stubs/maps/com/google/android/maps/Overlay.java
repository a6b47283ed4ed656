// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only the members
// the app calls. A layer drawn over the map that may take touches.
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {

	public void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
	}

	/** A tap at the given point; true when this overlay handled it. */
	public boolean onTap(final GeoPoint point, final MapView mapView) {
		return false;
	}

	public boolean onTouchEvent(final MotionEvent event, final MapView mapView) {
		return false;
	}

	public boolean onTrackballEvent(final MotionEvent event, final MapView mapView) {
		return false;
	}
}
