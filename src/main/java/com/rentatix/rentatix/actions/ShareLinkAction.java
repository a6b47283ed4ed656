package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.webservice.Callback;
import com.rentatix.rentatix.webservice.ObjectRequest;

/**
 * Asks /channels/shareLink for a channel's share link. A missing link is reported as an error, not
 * delivered as null.
 */
public final class ShareLinkAction extends ActionBase<String> {
  public ShareLinkAction(String id, ActionCallback<String> callback) {
    super(callback);
    this.id = id;
  }  
  
  private final String id;
  
  Callback listener = new ShareLinkListener(this);
  
  @Override
  protected final void execute() {
    ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/channels/shareLink", false, this.dataManager.getObjectMapper(), ShareLinkResponse.class);
    request.addParameter("id", this.id);
    request.setCallback(listener);
    
    request.setMode(2);
    this.dataManager.getSessionManager().enqueue(this.actionId, request);
  }
}
