/*
 * Takes the owner name from the server reply and has the repository load the aura record for the
 * action's id and that name, forwarding the repository's result to the action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class OwnerListener
  implements Callback
{
  OwnerListener(FetchOwnerAction action)
  {
    this.action = action;
  }

  @Override
  public final void onError(int errorCode)
  {
    action.reportError(errorCode);
  }

  @Override
  public final void onSuccess(Object data)
  {
    action.dataManager.getRepository().loadAuraRecord(action.id, ((OwnerResponse)data).name, new ActionResultForwarder(action));
  }
  
  final FetchOwnerAction action;
}
