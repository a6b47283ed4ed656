/*
 * Asks the repository for the channels that match the given flags; the answer goes to an
 * ActionResultForwarder built around this action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.List;

public final class FetchChannelsByFlagsAction extends DataManagerAction<List<Channel>> {
  public FetchChannelsByFlagsAction(ChannelFlags flags, ActionCallback<List<Channel>> callback) {
    super(callback);
    this.flags = flags;
  }  
  
  @Override
  protected final void execute() {
    this.dataManager.getRepository().getChannelsByFlags(this.flags, new ActionResultForwarder(this));
  }
  
  private final ChannelFlags flags;
}
