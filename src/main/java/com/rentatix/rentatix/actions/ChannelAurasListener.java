/*
 * Completes FetchChannelAurasAction: each aura in the parsed reply is updated from the action's
 * channel, then that same list is delivered.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class ChannelAurasListener
  implements Callback
{
  ChannelAurasListener(FetchChannelAurasAction action)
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
	ChannelAurasResponse response = (ChannelAurasResponse)data;
    // An empty results list skips the loop and delivers an empty list.
    for(int i=0;i<response.results.size();i++)
    {
      response.results.get(i).updateFromChannel(action.channel);
    }
    action.deliverResult(response.results);
  }

  final FetchChannelAurasAction action;
}
