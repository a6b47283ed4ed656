package com.rentatix.rentatix2.organizer;

/**
 * Runs once the collapsed channels grid is laid out, and refreshes it.
 */
final class ChannelsCollapsedRunnable implements Runnable {

  final AurasActivity activity;

  ChannelsCollapsedRunnable(AurasActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    AurasActivity.onDataLoaded(activity, false);
  }
}
