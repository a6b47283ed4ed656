/*
 * Posted by LocationSearchListener.onReset through runOnUiThread, so its view changes happen on
 * the UI thread. It does the same work as ShowResultsRunnable, which onHide posts after starting
 * an area search.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Hides progress and shows results, then calls markMapShown and showQueuedResults.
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
    LocationSearchActivity.markMapShown(listener.activity);
    LocationSearchActivity.showQueuedResults(listener.activity);
  }
}
