/*
 * Loads a channel together with its icon through a chain of callbacks that share this action's
 * fields. The repository lookup goes to fetchListener, which delivers at once, downloads the
 * thumbnail, or first fetches and saves the details. The icon is then saved and the channel
 * delivered. channel holds the object being built across these steps.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.request.Callback;

public class FetchChannelAction  extends DataManagerAction<Channel> {
  public FetchChannelAction(String channelId) {
    super(null);
    this.channelId = channelId;
  }
  
  public FetchChannelAction(String channelId, ActionCallback<Channel> callback) {
    super(callback);
    this.channelId = channelId;
  }
  
  @Override
  protected final void execute() {
    this.dataManager.getRepository().getChannel(this.channelId, this.fetchListener);
  }
  
  final Callback fetchListener = new ChannelFetchListener2(this);
  final Callback detailsListener = new ChannelDetailsListener(this);
  final Callback thumbnailListener = new ChannelThumbnailListener(this);
  final Callback iconListener = new ChannelIconListener(this);
  final Callback iconSavedListener = new ChannelIconSavedListener(this);
  final String channelId;

  /**
   * Null until ChannelFetchListener2 or ChannelDetailsListener sets it; read by the icon
   * listeners.
   */
  Channel channel;
}
