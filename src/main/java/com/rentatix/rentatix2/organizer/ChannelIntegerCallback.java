/*
 * Receives the aura count for one channel and passes it to the channel list adapter. The count is
 * keyed by the channel id that FollowingLoadCallback stored as the action's result.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.ArrayAdapter;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

final class ChannelIntegerCallback implements ActionCallback {
  
  final FollowingLoadCallback parent;
  final ArrayAdapter adapter;
  
  ChannelIntegerCallback(FollowingLoadCallback parentCallback,
          ArrayAdapter channelAdapter) {
    parent = parentCallback;
    adapter = channelAdapter;
  }
  
  @Override
  public final void onFinished(DataManagerAction action, Object results) {
    // results must be an Integer, and the adapter must be a ChannelListAdapter.
    Integer count = (Integer) results;
    ((ChannelListAdapter) adapter).updateAuraCount(
        (String) action.getResult(), count.intValue());
  }
  
  /**
   * A failed count lookup leaves the adapter unchanged.
   */
  @Override
  public final void onFailed(DataManagerAction action, ResourceString message) {
    
  }
}
