/*
 * Runnable wrapper that calls the activity's registerDataTask each time it is run.
 */
package com.rentatix.rentatix2.organizer;

final class RegisterDataTaskRunnable implements Runnable {
  
  final AurasActivity activity;

  RegisterDataTaskRunnable(AurasActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    activity.registerDataTask();
  }
}
