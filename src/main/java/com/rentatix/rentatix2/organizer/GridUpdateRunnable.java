package com.rentatix.rentatix2.organizer;

/**
 * Refreshes the auras grid and its filter counts from the collection.
 */
final class GridUpdateRunnable implements Runnable {

  final AurasActivity activity;

  GridUpdateRunnable(AurasActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    AurasActivity.onDataLoaded(activity, true);
  }
}
