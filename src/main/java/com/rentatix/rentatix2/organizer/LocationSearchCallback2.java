/*
 * Receives the nearby-aura search result for the location search screen and passes the list to
 * showResults.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

import java.util.List;

/**
 * forgetNearbyAction runs on both outcomes. Only success shows results, and results must be a
 * List.
 */
final class LocationSearchCallback2 implements ActionCallback {
  final LocationSearchActivity activity;
  
  LocationSearchCallback2(LocationSearchActivity parent) {
    activity = parent;
  }
  
  @Override
  public final void onFinished(DataManagerAction action, Object results) {
    List auras = (List) results;
    LocationSearchActivity.forgetNearbyAction(activity);
    // The search area is read from the results view when the results arrive, not when the search
    // started.
    activity.showResults(auras, activity.resultsView.getSearchArea());
  }
  
  @Override
  public final void onFailed(DataManagerAction action, ResourceString message) {
    LocationSearchActivity.forgetNearbyAction(activity);
  }
  
}
