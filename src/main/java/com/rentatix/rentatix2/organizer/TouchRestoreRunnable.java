/*
 * Undoes TabTouchListener's lock by reattaching the activity's tab touch listener to the track tab
 * and making the tab clickable and enabled again.
 */
package com.rentatix.rentatix2.organizer;

final class TouchRestoreRunnable implements Runnable {
  
  final OrganizerTabActivity activity;

  TouchRestoreRunnable(OrganizerTabActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    activity.trackTabLayout.setOnTouchListener(activity.tabTouchListener);
    activity.trackTabLayout.setClickable(true);
    activity.trackTabLayout.setEnabled(true);
  }
}
