/*
 * Requests a share link for one id from the phone server. The reply is parsed into
 * ShareLinkResponse, and ShareLinkListener delivers the link string or reports an error.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

public final class ShareLinkAction extends DataManagerAction<String> {
  public ShareLinkAction(String id, ActionCallback<String> callback) {
    super(callback);
    this.id = id;
  }  
  
  private final String id;
  
  /**
   * Created once per action and bound to it, so the reply completes this instance.
   */
  Callback listener = new ShareLinkListener(this);
  
  @Override
  protected final void execute() {
    ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/channels/shareLink", false, this.dataManager.getObjectMapper(), ShareLinkResponse.class);
    request.addParam("id", this.id);
    request.setCallback(listener);
    
    request.setRetryCount(2);
    this.dataManager.getSessionManager().sendRequest(this.actionId, request);
  }
}
