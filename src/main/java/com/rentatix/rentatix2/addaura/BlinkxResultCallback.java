/*
 * Handles the outcome of the data-manager action that fetches search results for a BlinkxActivity.
 * A failure hides the loading indicator and shows the error dialog. A success fills the activity's
 * list from the returned list. Both paths clear the activity's pendingRequest.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.widget.ArrayAdapter;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.addaura.BlinkxResult;

import java.util.List;

final class BlinkxResultCallback
implements ActionCallback
{
  final BlinkxActivity activity;

  BlinkxResultCallback(BlinkxActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onFailed(DataManagerAction action, ResourceString error)
  {
    activity.loadingIndicator.setVisibility(View.GONE);
    // pendingRequest is cleared on both outcomes, which marks that no request is outstanding.
    activity.pendingRequest = null;
    activity.showDialog(R.string.rentatix_error_dialog);
  }
  
  @Override
  public final void onFinished(DataManagerAction action, Object result)
  {
    // The result must be a List of BlinkxResult items, or the cast fails.
    List results = (List)result;
    activity.pendingRequest = null;
    // A new adapter over the whole result list replaces the old one, so earlier rows are dropped,
    // not appended to.
    ArrayAdapter<BlinkxResult> adapter = new BlinkxResultAdapter(activity, activity, R.layout.rentatix_blinkxresultrow, results);
    activity.setListAdapter(adapter);
    adapter.notifyDataSetChanged();
    activity.loadingIndicator.setVisibility(View.GONE);
  }
}
