/*
 * Turns the reply to the augmentation counts request into an AugmentationCounts object for
 * FetchAugmentationCountsAction, or reports an error.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AugmentationCounts;
import com.rentatix.rentatix.request.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class AugmentationCountsListener
  implements Callback
{
  AugmentationCountsListener(FetchAugmentationCountsAction action)
  {
    this.action = action;
  }

  @Override
  public final void onError(int errorCode)
  {
    action.reportError(errorCode);
  }

  @Override
  public final void onSuccess(Object data)
  {
    try
    {
      // If the "augType" key is missing or is not an object, JSONException is thrown and reported
      // as the generic download error, so no partial counts are delivered.
      JSONObject augType = ((JSONObject)data).getJSONObject("augType");      
      AugmentationCounts counts = new AugmentationCounts(augType);
      action.deliverResult(counts);
    }
    catch (JSONException e)
    {
      action.reportError(R.string.rentatix_basicDownloadManagerError);
    }
  }

  final FetchAugmentationCountsAction action;
}
