/*
 * Once the move is confirmed, starts an AuraMoveAction for the aura's uuid and revision. The
 * target is the checked channel, or the public or private privacy.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.actions.AuraMoveAction;
import com.rentatix.rentatix.application.DataManager;

/**
 * Moves the aura into the checked channel, or, with the channel list hidden or no channel checked,
 * to the chosen privacy.
 */
final class MoveDialogConfirmListener implements Runnable {

  final MoveAuraActivity activity;

  MoveDialogConfirmListener(MoveAuraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // The dialog is cleared first, so the next move tap rebuilds it.
    MoveAuraActivity.clearMoveDialog(activity);
    activity.showDialog(100);
    // -1 is the value SelectedChannelListener stores when no channel is checked. A hidden channel
    // list also falls back to privacy, even if a channel was left checked.
    if (activity.selectedChannelId == -1 || activity.optionalChannelList.getVisibility() != View.VISIBLE) {
      activity.moveRequest = new AuraMoveAction(activity.auraBeingMoved.getUuid(), activity.auraBeingMoved.getAuraRev(),
          activity.publicMode ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE, activity.createdCallback);
    } else {
      // channelsById is keyed by the checked radio button's id.
      activity.moveRequest = new AuraMoveAction(activity.auraBeingMoved.getUuid(), activity.auraBeingMoved.getAuraRev(),
          activity.channelsById.get(activity.selectedChannelId).getChannelId(), activity.createdCallback);
    }
    DataManager.getInstance().execute(activity.moveRequest);
  }
}
