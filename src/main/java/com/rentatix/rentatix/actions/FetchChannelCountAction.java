/*
 * Gets a channel's like count, first from the repository's channel and, when that has none, from
 * ChannelRatingAction through a short-lived cache kept per channel. timestamps and counts are
 * static maps shared by all instances; the first constructor call creates them and
 * CountCacheListener writes them. Every constructor here sets mode 2, so execute calls fetchRemote
 * and CountListener checks the channel. fetchCached runs only when the like count is -1 or no
 * channel is found.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.request.Callback;

import java.util.Date;
import java.util.HashMap;

public final class FetchChannelCountAction  extends DataManagerAction<Integer> {
  // Counts fetched through ChannelRatingAction are cached per channel id for 216000 ms

  public FetchChannelCountAction(Channel channel, ActionCallback<Integer> aCallback) {
    this(channel, aCallback, (byte) 0);
  }
  
  public FetchChannelCountAction(String channelId, ActionCallback<Integer> aCallback) {
    this(channelId, aCallback, (byte) 0);
  }
  
  public FetchChannelCountAction(Channel channel, ActionCallback<Integer> aCallback, byte unused) {
    super(aCallback);
    this.mode = 2;
    this.channel = channel;
    if (timestamps == null) {
      timestamps = new HashMap<String, Long>();
    }
    if (counts == null) {
      counts = new HashMap<String, Integer>();
    }
  }
  
  public FetchChannelCountAction(String channelId, ActionCallback<Integer> aCallback, byte unused) {
    super(aCallback);
    this.mode = 2;
    this.channelId = channelId;
    if (timestamps == null) {
      timestamps = new HashMap<String, Long>();
    }
    if (counts == null) {
      counts = new HashMap<String, Integer>();
    }
  }
  
  @Override
  protected final void execute() {
    switch (mode) {
    case 0:
      if (this.channel == null || this.channel.getLikes() == -1) {
        fetchRemote();        
      }
      else {
        deliverResult(Integer.valueOf(this.channel.getLikes()));
      }
      break;
    case 1:
      fetchRemote();
      break;
    case 2:
    case 4:
      fetchRemote();
      break;
    case 3:
      fetchCached();
      break;
    default:
      break;
    }   
  }

  private void fetchRemote() {
    // A channel passed at construction, or one set later by CountListener, takes priority over the
    // bare id.
    if (this.channel != null) {
      this.dataManager.getRepository().getChannel(this.channel.getChannelId(), this.listener);            
    }
    else {
      this.dataManager.getRepository().getChannel(this.channelId, this.listener);            
    }
  }

  final void fetchCached() {
    long now = new Date().getTime();
    String channelId;
    if (this.channel == null) {
      channelId = this.channelId;
    }
    else {
      channelId = this.channel.getChannelId();
    }
    // A cached count is used only if it was stored less than 216000 ms ago and mode is not 4. For
    // example, stored at 1,000,000 with now at 1,100,000 gives 100,000, a hit; with now at
    // 1,300,000 it misses and fetches again.
    if (timestamps.containsKey(channelId) && now - timestamps.get(channelId).longValue() < 216000L && this.mode != 4) {
      deliverResult(counts.get(channelId));
    }
    else {
      // The key must be set before the rating action runs, because CountCacheListener files the
      // result under it.
      this.cacheListener.setKey(channelId);
      ChannelRatingAction ratingAction = new ChannelRatingAction(channelId, this.cacheListener);
      DataManager.getInstance().execute(ratingAction);      
    }
  }
  
  static HashMap<String, Long> timestamps;
  static HashMap<String, Integer> counts;

  final CountCacheListener cacheListener = new CountCacheListener(this, (byte) 0);
  final Callback listener = new CountListener(this);
  final int mode;
  Channel channel;
  private String channelId;
}
