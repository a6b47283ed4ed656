/*
 * Unwraps the owned-channels reply into a plain list of channels in reply order, and tells the
 * session manager that the owned channels were fetched.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.request.Callback;

import java.util.ArrayList;
import java.util.List;

final class OwnedChannelsListener
  implements Callback
{
  OwnedChannelsListener(FetchOwnedChannelsAction action)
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
    
    // The session manager is notified before the reply is read.
    DataManager.getInstance().getSessionManager().ownedChannelsFetched();
    OwnedChannelsResponse response = (OwnedChannelsResponse)data;
    List<Channel> channels = new ArrayList<Channel>(response.results.size());
    for(int i=0;i<response.results.size();i++)
    {
      // Example: three ChannelDoc entries give their channels at indices 0, 1 and 2.
      channels.add(i, response.results.get(i).channel);
    }
    action.deliverResult(channels);
  }

  final FetchOwnedChannelsAction action;
}
