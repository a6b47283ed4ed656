/*
 * Receives the owner username for one channel and passes it to the channel list adapter. The name
 * is keyed by the channel id that FollowingLoadCallback stored as the action's result.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.ArrayAdapter;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

final class ChannelNameCallback implements ActionCallback {
  final FollowingLoadCallback parent;
  final ArrayAdapter adapter;
  
  ChannelNameCallback(FollowingLoadCallback parentCallback, ArrayAdapter channelAdapter) {
    parent = parentCallback;
    adapter = channelAdapter;
  }
  
  @Override
  public final void onFinished(DataManagerAction action, Object results) {
    // results must be a String, and the adapter must be a ChannelListAdapter.
    String username = (String) results;
    ((ChannelListAdapter) adapter).updateOwnerUsername(
        (String) action.getResult(), username);
  }
  
  @Override
  public final void onFailed(DataManagerAction action, ResourceString message) {
    
  }
  
}
