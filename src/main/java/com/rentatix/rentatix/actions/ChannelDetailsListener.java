/*
 * Handles channel details fetched from the server when the repository had none: the channel is
 * kept on the action and saved, and the save's callback moves on to the thumbnail step.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.request.Callback;

import java.util.ArrayList;
import java.util.List;

final class ChannelDetailsListener
  implements Callback
{

  ChannelDetailsListener(FetchChannelAction action)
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
    action.channel = ((Channel)data);
    // saveChannels takes a list, so the single channel is wrapped in one.
    List<Channel> channels = new ArrayList<Channel>();
    channels.add(action.channel);
    action.dataManager.getRepository().saveChannels(channels, action.thumbnailListener);
  }
  
  final FetchChannelAction action;
}
