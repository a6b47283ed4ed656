package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.repository.ChannelData;

public final class FetchAuraStatsAction  extends DataManagerAction<ChannelData> {
  
  public FetchAuraStatsAction(boolean includePopular, ActionCallback<ChannelData> aCallback) {
    super(aCallback);
    this.includePopular = includePopular;
  }

  @Override
  protected final void execute() {
    // includePopular is passed to the repository as given, and the adapter completes this action.
    this.dataManager.getRepository().getChannelSections(this.includePopular, new ActionResultForwarder(this));
  }
  
  final boolean includePopular;
}
