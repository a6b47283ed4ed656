/*
 * Drops the move dialog when it is cancelled, so the next tap builds it again.
 */
package com.rentatix.rentatix2.organizer;

final class MoveDialogCancelListener implements Runnable {

  final MoveAuraActivity activity;

  MoveDialogCancelListener(MoveAuraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    MoveAuraActivity.clearMoveDialog(activity);
  }
}
