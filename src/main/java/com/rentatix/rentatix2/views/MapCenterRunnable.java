/*
 * Frames the map around the points collected by a MapPointsRunnable.
 */
package com.rentatix.rentatix2.views;

import com.rentatix.rentatix.Aura;
import com.google.android.maps.GeoPoint;

final class MapCenterRunnable implements Runnable {

  final MapPointsRunnable source;
  
  MapCenterRunnable(MapPointsRunnable source) {
    this.source = source;
  }
  
  @Override
  public final void run() {
    // A single aura is animated to and shown at zoom 17 after any running animation stops.
    // Otherwise the span bounds give the center latitude and longitude, then the latitude and
    // longitude spans to zoom to.
    if (source.points.size() == 1) {
      source.mapView.mapController.stopAnimation(false);
      source.mapView.mapController.animateTo(((Aura) source.points.get(0)).getLocation().getGeoPoint());
      source.mapView.mapController.setZoom(17);
    } else {
      int[] bounds = AurasMapView.getSpanBounds(source.points);
      source.mapView.mapController.setCenter(new GeoPoint(bounds[0], bounds[1]));
      source.mapView.mapController.zoomToSpan(bounds[2], bounds[3]);
    }
  }

}
