package com.rentatix.rentatix2.organizer;

/**
 * Puts the "last updated" text back on the update label after the "no auras" notice.
 */
final class UpdateLabelRunnable implements Runnable {

  final AurasActivity activity;

  UpdateLabelRunnable(AurasActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    AurasActivity.updateLastUpdatedLabel(activity);
  }
}
