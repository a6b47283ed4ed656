/*
 * Requests the list of failed auras from the phone server as a JSON array; FailedAurasListener
 * reduces it to a list of ids.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.ArrayRequest;
import com.rentatix.rentatix.request.Callback;

import java.util.List;

/** Delivers the ids of the failed auras */
public final class FetchFailedAurasAction  extends DataManagerAction<List<String>> {
  public FetchFailedAurasAction() {
    this(null);
  }
  
  public FetchFailedAurasAction(ActionCallback<List<String>> aCallback) {
    super(aCallback);
  }

  @Override
  protected final void execute() {
    // No parameters are sent; the array reply goes to the listener field below, which is created
    // once per action.
    ArrayRequest request =
          new ArrayRequest(ServerType.PHONE, "/aura/getFailed");
    request.setCallback(this.listener);
    request.setRetryCount(4);
    this.dataManager.getSessionManager().sendRequest(this.actionId, request);
  }
  
  private final Callback listener = new FailedAurasListener(this);
}
