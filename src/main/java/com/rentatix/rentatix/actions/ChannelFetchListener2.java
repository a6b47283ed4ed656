/*
 * First step of FetchChannelAction, run with the repository's copy of the channel. A stored
 * channel that has an icon is delivered at once. One without an icon goes on to the thumbnail
 * download. If nothing is stored, the channel details are requested from the server.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.BitmapRequest;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

final class ChannelFetchListener2
  implements Callback
{
  ChannelFetchListener2(FetchChannelAction action)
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
    if (data == null || ((Channel)data).getIconImageData() == null)
    {
      if (data != null)
      {
        // Kept on the action so that ChannelIconListener attaches the downloaded icon to this same
        // object.
        action.channel = ((Channel)data);
        BitmapRequest request =
          new BitmapRequest(ServerType.PHONE, "/channels/getThumbnail");
        request.addParam("id", action.channelId);
        request.setCallback(action.iconListener);
        request.setRetryCount(1);
        action.dataManager.getSessionManager().sendRequest(action.actionId, request);
      }
      else
      {
        // Nothing is stored, so the channel is fetched from the server; ChannelDetailsListener
        // saves it and then asks for the thumbnail.
        ObjectRequest request =
          new ObjectRequest(ServerType.PHONE, "/channels/get", false,
              action.dataManager.getObjectMapper(), Channel.class);
        request.addParam("id", action.channelId);
        request.setCallback(action.detailsListener);
        request.setRetryCount(1);
        action.dataManager.getSessionManager().sendRequest(action.actionId, request);
      }
    }
    else
    {
      action.deliverResult((Channel)data);
    }
  }

  final FetchChannelAction action;
}
