/*
 * Receives the downloaded channel icon bytes, sets them on action.channel and saves them under the
 * channel id; that save completes in ChannelIconSavedListener.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class ChannelIconListener
  implements Callback
{

  ChannelIconListener(FetchChannelAction action)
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
    byte imageData[] = (byte[])data;
    // action.channel must already be set; ChannelFetchListener2 or ChannelDetailsListener set it
    // before the thumbnail is requested.
    action.channel.setIconImage(imageData);
 
    action.dataManager.getRepository().saveAuraData(action.channelId, imageData, action.iconSavedListener);
  }

  final FetchChannelAction action;
}
