package com.rentatix.rentatix2.organizer;

/**
 * The collection holds stale auras, so they are fetched again.
 */
final class PendingUpdateRunnable implements Runnable {

  final AurasActivity activity;

  PendingUpdateRunnable(AurasActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.registerDataTask();
  }
}
