package com.rentatix.rentatix2.addaura;

import android.widget.AbsListView;

final class OverlaysScrollListener
  implements AbsListView.OnScrollListener
{
  final OverlaysActivity activity;
  
  OverlaysScrollListener(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * A total that is not a multiple of pageSize means the last page came back short, so nothing more
   * is fetched.
   */
  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Load the next page once the last full page has been scrolled to its end.
    if ((this.activity.selectMode == OverlaysActivity.OVERLAY_SELECT_MODE.LIBRARY) && (totalItemCount != 0) && (totalItemCount % this.activity.pageSize == 0) && (!this.activity.loading) && (visibleItemCount != totalItemCount) && (firstVisibleItem + visibleItemCount == totalItemCount)) {
      // The current total is the offset of the next page.
      this.activity.loadOverlays(totalItemCount);
    }
  }
  
  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {}
}
