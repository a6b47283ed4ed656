package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.webservice.BitmapRequest;
import com.rentatix.rentatix.webservice.Callback;

/**
 * Runs after the channel details are saved. The save's reply is ignored, and the icon is requested
 * by channel id.
 */
final class ChannelThumbnailListener
  implements Callback
{

  ChannelThumbnailListener(FetchChannelAction action)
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
    BitmapRequest request =
    new BitmapRequest(ServerType.PHONE, "/channels/getThumbnail");
    request.addParameter("id", action.channelId);
    request.setCallback(action.iconListener);
    request.setMode(1);
    action.dataManager.getSessionManager().enqueue(action.actionId, request);    
  }
  
  final FetchChannelAction action;
}
