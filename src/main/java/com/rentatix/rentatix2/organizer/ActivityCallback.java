/*
 * Turns an ActionListener trigger into a post on the activity's handler, which later runs
 * ActivityRefreshRunnable to start sync.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.views.ActionListener;

final class ActivityCallback implements ActionListener {
  
  final AurasActivity activity;

  ActivityCallback(AurasActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onTriggered() {
    activity.handler.post(new ActivityRefreshRunnable(activity));
  }
}
