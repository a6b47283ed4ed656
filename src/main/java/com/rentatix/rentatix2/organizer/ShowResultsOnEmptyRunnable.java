package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Hides progress and shows results, then calls access$900 and access$1000.
 */
final class ShowResultsOnEmptyRunnable implements Runnable {
  final LocationSearchListener listener;
  
  ShowResultsOnEmptyRunnable(LocationSearchListener parent) {
    listener = parent;
  }
  
  @Override
  public final void run() {
    listener.activity.progressView.setVisibility(View.GONE);
    listener.activity.resultsView.setVisibility(View.VISIBLE);
    LocationSearchActivity.access$900(listener.activity);
    LocationSearchActivity.access$1000(listener.activity);
  }
}
