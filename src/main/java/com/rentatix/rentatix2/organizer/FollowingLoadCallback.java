/*
 * Handles the result of loading the channels the user follows on the me screen. It removes
 * duplicates, builds a ChannelListAdapter and starts background lookups for each channel;
 * ChannelNameCallback and ChannelIntegerCallback later patch the adapter with the results. Both
 * success and failure clear the activity's pending action and hide the following-tab loading
 * state.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.AuraCountAction;
import com.rentatix.rentatix.actions.FetchOwnerAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.application.DataManager;

import java.util.HashSet;
import java.util.List;

final class FollowingLoadCallback implements ActionCallback {
  final MeActivity      activity;
  final ChannelListBase parentAdapter;
  
  FollowingLoadCallback(MeActivity parent, ChannelListBase adapter) {
    activity = parent;
    parentAdapter = adapter;
  }
  
  @Override
  public final void onFinished(DataManagerAction action, Object results) {
    // results must be a mutable List of Channel, because it is cleared and refilled in place.
    List<Channel> channels = (List<Channel>) results;
    activity.channelListAction = null;
    // Remove duplicates
    HashSet<Channel> uniqueChannels = new HashSet<Channel>(channels);
    channels.clear();
    channels.addAll(uniqueChannels);
    ChannelListAdapter channelAdapter = new ChannelListAdapter(parentAdapter, activity,
        channels);
    for (Channel chan : channels) {
      // The owner is fetched only when the username is missing. The channel id is stored as the
      // action's result so the callback knows which row to update.
      if (chan.getOwnerUsername() == null) {
        FetchOwnerAction act = new FetchOwnerAction(chan.getCreatorId(),
            new ChannelNameCallback(this, channelAdapter));
        act.setResult(chan.getChannelId());
        DataManager.getInstance().execute(act);
      }
      
      // An aura count is requested for every channel, whether or not its owner is known.
      AuraCountAction act = new AuraCountAction(chan.getChannelId(),
          new ChannelIntegerCallback(this, channelAdapter));
      act.setResult(chan.getChannelId());
      DataManager.getInstance().execute(act);
    }
    // The adapter is attached at once, and lookups that finish later update it in place.
    activity.followingList.setAdapter(channelAdapter);
    activity.hideLoading(MeActivity.PROFILE_MODE.FOLLOWING);
    activity.followingList.setVisibility(View.VISIBLE);
  }
  
  @Override
  public final void onFailed(DataManagerAction action, ResourceString message) {
    activity.channelListAction = null;
    activity.showDialog(R.string.rentatix_error_dialog);
    activity.hideLoading(MeActivity.PROFILE_MODE.FOLLOWING);
  }
  
}
