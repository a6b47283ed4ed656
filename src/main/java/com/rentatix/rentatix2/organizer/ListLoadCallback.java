/*
 * Receives the result of the activity's aura list fetch. Both outcomes clear fetchAction, call
 * onLoadingFinished with 400 and 402, and post a runnable to the grid that calls
 * onPostLoadComplete once the grid reaches it. Success also stores the list, releases adapter
 * bitmaps, updates filter counts and calls onDataLoaded. Failure instead refreshes the loading
 * label and shows the error dialog.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;

import java.util.List;

final class ListLoadCallback implements ActionCallback<List<Aura>> {
  
  final AurasActivity activity;

  ListLoadCallback(AurasActivity activity) {
    this.activity = activity;
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public void onFinished(DataManagerAction<List<Aura>> action, List<Aura> result) {

    activity.fetchAction = null;
    activity.aurasSource.setAuras(result);
    activity.aurasAdapter.releaseBitmaps();

    this.activity.updateFilterCounts();
    AurasActivity.onDataLoaded(activity, true);
    
    activity.onLoadingFinished(400);
    activity.onLoadingFinished(402);

    activity.aurasGridView.post(new LoadSuccessRunnable(this));
  }

  @Override
  public void onFailed(DataManagerAction<List<Aura>> action, ResourceString error) {
    activity.fetchAction = null;

    activity.onLoadingFinished(400);
    activity.onLoadingFinished(402);
    activity.refreshLoadingLabel();
    activity.showDialog(R.string.rentatix_error_dialog);

    activity.aurasGridView.post(new LoadErrorRunnable(this));
  }
}
