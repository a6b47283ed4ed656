/*
 * Converts the failed-auras JSON array into a list of ids for FetchFailedAurasAction, reading
 * world._id from each element.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.request.Callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class FailedAurasListener
  implements Callback
{
  FailedAurasListener(FetchFailedAurasAction action)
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
      List<String> ids = new ArrayList<String>();
      JSONArray array = (JSONArray)data;
      for(int i=0;i<array.length();i++)
      {
        // Example: [{"world":{"_id":"a1"}}] gives ["a1"]. If any element lacks these keys it
        // throws, so no partial list is delivered and the generic download error is reported
        // instead.
        ids.add(array.getJSONObject(i).getJSONObject("world").getString("_id"));
      }
      action.deliverResult(ids);
    }
    catch (JSONException e)
    {
      action.reportErrorCode(R.string.rentatix_basicDownloadManagerError);
    }
  }

  final FetchFailedAurasAction action;
}
