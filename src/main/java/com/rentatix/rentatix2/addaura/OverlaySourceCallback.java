/*
 * Handles the result of the filter-count load: on success it shows the filters and then loads the
 * first overlay page, and on failure it shows the error and the empty state.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.application.AugmentationCounts;

final class OverlaySourceCallback
  implements ActionCallback
{
  final OverlaysActivity activity;
  
  OverlaySourceCallback(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onFailed(DataManagerAction action, ResourceString error)
  {
    // filterLoadTask is cleared on both paths, marking that no filter load is pending.
    this.activity.filterLoadTask = null;
    this.activity.hideLoading();
    this.activity.showDialog(error.getResId());
    this.activity.showNoOverlays();
  }
  
  @Override
  public final void onFinished(DataManagerAction action, Object result)
  {
    AugmentationCounts counts = (AugmentationCounts)result;
    this.activity.filterLoadTask = null;
    this.activity.showFilters(counts);
    // Overlays are requested only after the counts arrive, starting at offset 0.
    this.activity.loadOverlays(0);
  }
}
