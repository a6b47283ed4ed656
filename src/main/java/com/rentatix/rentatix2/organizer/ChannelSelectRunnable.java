/*
 * Runnable that passes a changed channel to the ChannelList behind the channels adapter. It calls
 * AurasActivity.onDataLoaded(activity, false) only when update returns true, so an update
 * reporting no change triggers no refresh.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix2.loader.ChannelList;

final class ChannelSelectRunnable implements Runnable {
  
  final AurasActivity activity;
  final Channel channel;

  ChannelSelectRunnable(AurasActivity activity, Channel channel) {
    this.activity = activity;
    this.channel = channel;
  }
  
  @Override
  public void run() {
    if (((ChannelList) activity.channelsAdapter.getInstance()).update(channel)) {
      AurasActivity.onDataLoaded(activity, false);
    }
  }
}
