/*
 * Receives the result of a data manager action and shows the returned auras on the map view. The
 * value is cast to a List, an empty list leaves the map unchanged, and failures are ignored.
 */
package com.rentatix.rentatix2.views;

import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;

import java.util.List;

final class MapActionListener implements ActionCallback {
  
  final AurasMapView mapView;
  
  MapActionListener(AurasMapView mapView) {
    this.mapView = mapView;
  }
  
  @Override
  public final void onFinished(DataManagerAction action, Object value) {
    List resp = (List) value;
    if (resp.size() != 0) {
      mapView.showAuras(resp);
    }  
  }

  @Override
  public final void onFailed(DataManagerAction action, ResourceString error) {
    /* Do nothing */
  }

}
