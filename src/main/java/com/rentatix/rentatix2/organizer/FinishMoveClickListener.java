/*
 * Shows the move confirmation dialog, building it only when none exists. Both move dialog
 * listeners clear it, so each later tap builds a fresh one.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Asks for confirmation before the aura is moved.
 */
final class FinishMoveClickListener implements View.OnClickListener {

  final MoveAuraActivity activity;

  FinishMoveClickListener(MoveAuraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.moveDialog == null) {
      MoveAuraActivity.createMoveDialog(activity, com.rentatix.rentatix.R.string.rentatix_move_aura_confirm);
    }
    // This relies on createMoveDialog having stored the dialog in activity.moveDialog.
    activity.moveDialog.show();
  }
}
