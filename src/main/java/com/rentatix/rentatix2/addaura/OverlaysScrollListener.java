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
   * paramInt1 is the first visible item, paramInt2 the visible count and paramInt3 the total. A
   * total that is not a multiple of pageSize means the last page came back short, so nothing more
   * is fetched.
   */
  @Override
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    // Load the next page once the last full page has been scrolled to its end.
    if ((this.activity.selectMode == OverlaysActivity.OVERLAY_SELECT_MODE.LIBRARY) && (paramInt3 != 0) && (paramInt3 % this.activity.pageSize == 0) && (!this.activity.loading) && (paramInt2 != paramInt3) && (paramInt1 + paramInt2 == paramInt3)) {
      // The current total is the offset of the next page.
      this.activity.loadOverlays(paramInt3);
    }
  }
  
  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {}
}
