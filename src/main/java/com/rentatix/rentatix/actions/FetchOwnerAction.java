/*
 * Resolves an owner in two steps. The server returns the owner's name for the id, then
 * OwnerListener asks the repository to load the aura record for that id and name, and that result
 * completes this action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

public final class FetchOwnerAction extends DataManagerAction<String> {
  public FetchOwnerAction(String id, ActionCallback<String> callback) {
    super(callback);
    this.id = id;
  }  
  
  @Override
  protected final void execute() {
    ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/owner/get", false,
      this.dataManager.getObjectMapper(), OwnerResponse.class);
    request.setCallback(this.ownerListener);
    request.addParam("id", this.id);
    request.setRetryCount(1);
    this.dataManager.getSessionManager().sendRequest(this.actionId, request);
  }
  
  /**
   * Read by OwnerListener for the repository call.
   */
  final String id;
  
  private final Callback ownerListener = new OwnerListener(this);
}
