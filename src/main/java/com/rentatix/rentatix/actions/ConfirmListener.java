package com.rentatix.rentatix.actions;

final class ConfirmListener
  implements ActionCallback
{
  @Override
  public final void onResult(ActionBase aCaller, Object aData) {
    // False refetches the owned channels for channelsCallback. True invalidates the cached channel
    // and delivers the added aura id.
    if (!((Boolean)aData).booleanValue()) {
      FetchOwnedChannelsAction action = new FetchOwnedChannelsAction(target.channelsCallback);
      target.dataManager.execute(action);
    }
    else {
      target.dataManager.getRepository().invalidateChannel(target.channelId);
      target.deliverResult(target.auraId);
    }
  }

  @Override
  public final void onFailed(ActionBase aCaller, ActionError aError) {
    target.reportError(aError.getErrorCode());
  }

  ConfirmListener(AddAuraAction target) {
    this.target = target;
  }

  final AddAuraAction target;
}
