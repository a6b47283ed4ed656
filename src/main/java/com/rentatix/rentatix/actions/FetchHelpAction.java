package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.webservice.ApiTask;

public final class FetchHelpAction extends ActionBase<String> {
  
  public FetchHelpAction() {
    this(null);
  }
  
  public FetchHelpAction(ActionCallback<String> aCallback) {
    super(aCallback);
  }

  @Override
  protected final void execute() {
    ApiTask task =
      new ApiTask(ServerType.PHONE, "/phone/help");
    // No parsing happens here. The task result reaches the caller through the adapter.
    task.setCallback(new ActionResultAdapter(this));
    task.setMode(1);
    this.dataManager.getSessionManager().enqueue(this.actionId, task);
  }
}
