/*
 * Handles the Boolean outcome of an action run for AddAuraAction. False refreshes the owned
 * channels into target.channelsCallback. True clears the channel in the repository and completes
 * with the aura id.
 */
package com.rentatix.rentatix.actions;

final class ConfirmListener
  implements ActionCallback
{
  @Override
  public final void onFinished(DataManagerAction aCaller, Object aData) {
    if (!((Boolean)aData).booleanValue()) {
      FetchOwnedChannelsAction action = new FetchOwnedChannelsAction(target.channelsCallback);
      target.dataManager.execute(action);
    }
    else {
      target.dataManager.getRepository().clearChannel(target.channelId);
      target.deliverResult(target.auraId);
    }
  }

  @Override
  public final void onFailed(DataManagerAction aCaller, ResourceString aError) {
    // Only the failure's resource id is passed on.
    target.reportError(aError.getResId());
  }

  ConfirmListener(AddAuraAction target) {
    this.target = target;
  }

  final AddAuraAction target;
}
