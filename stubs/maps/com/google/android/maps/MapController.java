// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only the members
// the app calls. Moves and zooms its MapView; there are no tiles, so moves happen at once.
package com.google.android.maps;

public final class MapController {

	private final MapView mapView;

	MapController(final MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(final GeoPoint point) {
		this.mapView.moveTo(point, this.mapView.getZoomLevel());
	}

	/** Sets the zoom level (1 = whole world .. 21); returns the level set. */
	public int setZoom(final int zoomLevel) {
		this.mapView.moveTo(this.mapView.getMapCenter(), zoomLevel);
		return this.mapView.getZoomLevel();
	}

	/** Centres the map on the point (no tiles to animate, so at once). */
	public void animateTo(final GeoPoint point) {
		setCenter(point);
	}

	/** Ends a running animation; animateTo finishes at once, so nothing is left to stop. */
	public void stopAnimation(final boolean jumpToFinish) {
	}

	/** Zooms to the closest level at which the spans (micro-degrees) fit on the map. */
	public void zoomToSpan(final int latSpanE6, final int lonSpanE6) {
		this.mapView.moveTo(this.mapView.getMapCenter(), this.mapView.zoomFor(latSpanE6, lonSpanE6));
	}
}
