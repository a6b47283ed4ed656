/*
 * Runs after a freshly fetched channel has been saved, and requests that channel's thumbnail; the
 * downloaded bytes go to ChannelIconListener.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.BitmapRequest;
import com.rentatix.rentatix.request.Callback;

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
    // This is the same request the stored-channel branch of ChannelFetchListener2 sends: the id
    // parameter, one retry, sent under the action's id. The save result in data is not used.
    BitmapRequest request =
    new BitmapRequest(ServerType.PHONE, "/channels/getThumbnail");
    request.addParam("id", action.channelId);
    request.setCallback(action.iconListener);
    request.setRetryCount(1);
    action.dataManager.getSessionManager().sendRequest(action.actionId, request);    
  }
  
  final FetchChannelAction action;
}
