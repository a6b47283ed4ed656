/*
 * When a result row is scrapped, this either frees its icon or, with caching on, detaches the icon
 * bitmap into the adapter's cache under the row's current id so getView can reuse it.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.AbsListView;

import com.rentatix.rentatix2.views.FindResultView;

final class FindRecycleListener implements AbsListView.RecyclerListener {
  final FindResultsAdapter adapter;
  
  FindRecycleListener(FindResultsAdapter parent) {
    adapter = parent;
  }
  
  @Override
  public final void onMovedToScrapHeap(View view) {
    // Rows of any other view type are ignored.
    if (!(view instanceof FindResultView))
      return;
    if (!adapter.cacheEnabled)
      ((FindResultView) view).recycleIcon();
    else
      adapter.bitmapCache.put(((FindResultView) view).getCurrentId(),
          ((FindResultView) view).detachIconBitmap());
  }
  
}
