/*
 * Requests the auras of one channel from the phone server. The reply is parsed into
 * ChannelAurasResponse, and ChannelAurasListener updates each aura from this channel before
 * delivering the list.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

import java.util.List;

public final class FetchChannelAurasAction extends DataManagerAction<List<Aura>>
{
  public FetchChannelAurasAction(Channel channel, ActionCallback<List<Aura>> callback)
  {
    super(callback);
    this.channel = channel;
  }

  @Override
  protected final void execute()
  {
    ObjectRequest request =
          new ObjectRequest(ServerType.PHONE, "/aura/byChannel",
              dataManager.getObjectMapper(), ChannelAurasResponse.class);
    // channel must not be null, since its id is read here and its data is applied to every aura.
    request.addParam("channelId", channel.getChannelId());        
    request.setCallback(listener);
    request.setRetryCount(2);
    dataManager.getSessionManager().sendRequest(actionId, request);
  }
  
  Callback listener = new ChannelAurasListener(this);

  final Channel channel;
}
