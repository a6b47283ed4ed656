/*
 * Runnable, posted to the activity's handler by ActivityCallback, whose only work is calling
 * AuraSyncManager.start.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.application.AuraSyncManager;

final class ActivityRefreshRunnable implements Runnable {
  
  final AurasActivity activity;

  ActivityRefreshRunnable(AurasActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    AuraSyncManager.start();
  }
}
