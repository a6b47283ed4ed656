package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Swaps the progress view for the results view, then calls markMapShown and showQueuedResults.
 */
final class ShowResultsRunnable implements Runnable {
  final LocationSearchListener listener;
  
  ShowResultsRunnable(LocationSearchListener parent) {
    listener = parent;
  }
  
  @Override
  public final void run() {
    listener.activity.progressView.setVisibility(View.GONE);
    listener.activity.resultsView.setVisibility(View.VISIBLE);
    LocationSearchActivity.markMapShown(listener.activity);
    LocationSearchActivity.showQueuedResults(listener.activity);
  }
}
