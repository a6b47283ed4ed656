/*
 * Fetches the help text from the phone server as an ApiTask, sent with sendTask rather than
 * sendRequest. The task's result goes straight to this action through an ActionResultForwarder,
 * with no listener of its own.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.ApiTask;

public final class FetchHelpAction extends DataManagerAction<String> {
  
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
    task.setCallback(new ActionResultForwarder(this));
    task.setRetryCount(1);
    this.dataManager.getSessionManager().sendTask(this.actionId, task);
  }
}
