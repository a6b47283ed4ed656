/*
 * Sends one augmentation counts request to the phone server through the session manager, and
 * leaves completion to AugmentationCountsListener.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.AugmentationCounts;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.ApiRequest;
import com.rentatix.rentatix.request.Callback;

/**
 * Gets augmentation counts; the listener reads them from the "augType" object of the response.
 */
public final class FetchAugmentationCountsAction extends DataManagerAction<AugmentationCounts>
{
	/**
	 * Created once per action and bound to this instance, so results and errors are reported on
	 * it.
	 */
	private final Callback countsListener = new AugmentationCountsListener(this);

  public FetchAugmentationCountsAction() {
    super(null);
  }
  
  public FetchAugmentationCountsAction(ActionCallback<AugmentationCounts> caller) {
    super(caller);
  }

  @Override
  protected final void execute() {
    // The request carries no parameters; it uses the listener above as its callback and is sent
    // under this action's id.
    ApiRequest request =
        new ApiRequest(ServerType.PHONE, "/augmentation/counts");
    request.setCallback(this.countsListener);
    request.setRetryCount(1);
    this.dataManager.getSessionManager().sendRequest(this.actionId, request);
  }
}
