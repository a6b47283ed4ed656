/*
 * Last step of FetchChannelAction: once the icon is saved, delivers the channel held on the action
 * and ignores the save's own result.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class ChannelIconSavedListener
  implements Callback
{

  ChannelIconSavedListener(FetchChannelAction action)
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
    action.deliverResult(action.channel);
  }
  
  final FetchChannelAction action;
}
