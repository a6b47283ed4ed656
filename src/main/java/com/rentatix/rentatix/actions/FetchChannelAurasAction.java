package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.webservice.Callback;
import com.rentatix.rentatix.webservice.ObjectRequest;

import java.util.List;

/**
 * Lists a channel's auras from /aura/byChannel, read into a ChannelAurasResponse.
 */
public final class FetchChannelAurasAction extends ActionBase<List<Aura>>
{
  public FetchChannelAurasAction(Channel c, ActionCallback<List<Aura>> callback)
  {
    super(callback);
    channel = c;
  }

  @Override
  protected final void execute()
  {
    ObjectRequest request =
          new ObjectRequest(ServerType.PHONE, "/aura/byChannel",
              dataManager.getObjectMapper(), ChannelAurasResponse.class);
    // channel must be non-null when execute runs, because its id selects the auras.
    request.addParameter("channelId", channel.getChannelId());        
    request.setCallback(listener);
    request.setMode(2);
    dataManager.getSessionManager().enqueue(actionId, request);
  }
  
  /**
   * The listener updates each aura from this channel before delivering the list.
   */
  Callback listener = new ChannelAurasListener(this);

  final Channel channel;
}
