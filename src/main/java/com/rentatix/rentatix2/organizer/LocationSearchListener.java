package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.views.FlipperListener;

/**
 * On hide it calls startAreaSearch, then shows results on the UI thread. Reset shows results the
 * same way.
 */
final class LocationSearchListener implements FlipperListener {
  final LocationSearchActivity activity;
  
  LocationSearchListener(LocationSearchActivity parent) {
    activity = parent;
  }
  
  @Override
  public final void onShow() {
  }
  
  @Override
  public final void onHide() {
    LocationSearchActivity.startAreaSearch(activity);
    activity.runOnUiThread(new ShowResultsRunnable(this));
  }
  
  @Override
  public final void onReset() {
    activity.runOnUiThread(new ShowResultsOnEmptyRunnable(this));
  }
}
