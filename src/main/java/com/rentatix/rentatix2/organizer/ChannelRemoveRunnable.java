/*
 * Runnable that removes a given channel from the ChannelList behind the activity's channels
 * adapter, then calls AurasActivity.onDataLoaded(activity, false).
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix2.loader.ChannelList;

final class ChannelRemoveRunnable implements Runnable {
  
  final AurasActivity activity;
  final Channel channel;

  ChannelRemoveRunnable(AurasActivity activity, Channel channel) {
    this.activity = activity;
    this.channel = channel;
  }
  
  @Override
  public void run() {
    ((ChannelList) activity.channelsAdapter.getInstance()).remove(channel);
    // Unlike ChannelSelectRunnable, this reselects after every removal, whatever remove returns.
    AurasActivity.onDataLoaded(activity, false);
  }
}
