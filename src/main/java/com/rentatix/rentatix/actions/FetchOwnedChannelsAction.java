/*
 * Requests the owned-channels list with documents and images, and parses the reply into
 * OwnedChannelsResponse; OwnedChannelsListener unwraps it into a list of channels. ConfirmListener
 * also runs this action to refresh the list.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

import java.util.List;

public final class FetchOwnedChannelsAction  extends DataManagerAction<List<Channel>> {
  
  public FetchOwnedChannelsAction() {
    this(null);
  }
  
  public FetchOwnedChannelsAction(ActionCallback<List<Channel>> aCallback) {
    super(aCallback);
  }

  @Override
  protected final void execute() {
    ObjectRequest request =
          new ObjectRequest(ServerType.PHONE, "/channels/listOwned", false, this.dataManager.getObjectMapper(), OwnedChannelsResponse.class);
    // limit caps the reply at 100 entries, and includeDocs and includeImages are both sent as
    // true.
    request.addParam("limit", 100);
    request.addParam("includeDocs", true);
    request.addParam("includeImages", true);
    request.setCallback(this.listener);
    request.setRetryCount(2);
    this.dataManager.getSessionManager().sendRequest(this.actionId, request);
  }

  Callback listener = new OwnedChannelsListener(this);
}
