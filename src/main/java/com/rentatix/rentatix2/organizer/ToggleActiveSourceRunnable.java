/*
 * Runnable wrapper that calls the activity's toggleActiveSource when run.
 */
package com.rentatix.rentatix2.organizer;

final class ToggleActiveSourceRunnable implements Runnable {
  
  final AurasActivity activity;

  ToggleActiveSourceRunnable(AurasActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    activity.toggleActiveSource();
  }
}
