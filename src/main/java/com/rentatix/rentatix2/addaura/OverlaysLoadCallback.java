/*
 * Merges one loaded page into activity.overlayList and refreshes the grid. On success it appends
 * the page, creates the grid adapter for the first page or notifies it on later pages, and caches
 * the list in LIBRARY mode; on failure it shows the error and the empty state. Both paths clear
 * overlayLoadTask and loading, and OverlaysScrollListener checks loading before it asks for
 * another page.
 */
package com.rentatix.rentatix2.addaura;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.addaura.Overlay;

import java.util.ArrayList;
import java.util.List;

final class OverlaysLoadCallback
  implements ActionCallback
{
  final OverlaysActivity activity;
  
  OverlaysLoadCallback(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onFailed(DataManagerAction action, ResourceString error)
  {
    this.activity.overlayLoadTask = null;
    this.activity.loading = false;
    this.activity.hideLoading();
    this.activity.showDialog(error.getResId());
    this.activity.showNoOverlays();
  }
  
  @Override
  public final void onFinished(DataManagerAction action, Object result)
  {
    List overlays = (List)result;
    this.activity.overlayLoadTask = null;
    for (Overlay overlay : (List<Overlay>)overlays)
    {
      // An overlay that fits the trigger but has no aspect ratio takes it from the pending
      // upload's bitmap as height over width: 640 wide by 480 high gives 0.75.
      if ((overlay.getAspectRatio() == null) && (overlay.fitsTrigger()) && (this.activity.pendingUpload != null))
      {
        Bitmap bitmap = this.activity.pendingUpload.getBitmap();
        // Zero sides are skipped, so the ratio is never infinite or NaN.
        if ((bitmap != null) && (bitmap.getWidth() != 0) && (bitmap.getHeight() != 0)) {
          overlay.setAspectRatio((double)bitmap.getHeight() / bitmap.getWidth());
        }
      }
    }
    // Pages are appended, so the list grows with each offset that is loaded.
    if (this.activity.overlayList != null) {
      this.activity.overlayList.addAll(overlays);
    } else {
      this.activity.overlayList = new ArrayList(overlays);
    }
    // An empty list hides the grid only in LIBRARY mode; MY mode still shows the grid with its add
    // cell.
    if ((this.activity.getSelectMode() == OverlaysActivity.OVERLAY_SELECT_MODE.LIBRARY) && (this.activity.overlayList.size() == 0))
    {
      this.activity.showNoOverlays();
      this.activity.overlayGrid.setVisibility(View.GONE);
    }
    else
    {
      this.activity.hideLoading();
      this.activity.overlayGrid.setVisibility(View.VISIBLE);
      if (this.activity.overlayGrid.getAdapter() == null)
      {
        this.activity.overlayGrid.setAdapter(new OverlayGridAdapter(this.activity, (byte)0));
      }
      else
      {
        ((BaseAdapter)this.activity.overlayGrid.getAdapter()).notifyDataSetChanged();
      }
      if (this.activity.getSelectMode() == OverlaysActivity.OVERLAY_SELECT_MODE.LIBRARY) {
        this.activity.cacheOverlays(this.activity.overlayList);
      }
    }
    // loading is cleared last, after the grid already has the new data.
    this.activity.loading = false;
  }
}
