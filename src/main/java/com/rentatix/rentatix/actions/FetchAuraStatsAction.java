package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.repository.ChannelData;

public final class FetchAuraStatsAction  extends DataManagerAction<ChannelData> {
  
  public FetchAuraStatsAction(boolean isPublic, ActionCallback<ChannelData> aCallback) {
    super(aCallback);
    this.isPublic = isPublic;
  }

  @Override
  protected final void execute() {
    // isPublic is passed to the repository as given, and the adapter completes this action.
    this.dataManager.getRepository().getChannelSections(this.isPublic, new ActionResultForwarder(this));
  }
  
  final boolean isPublic;
}
