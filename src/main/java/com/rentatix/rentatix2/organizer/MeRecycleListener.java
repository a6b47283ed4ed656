/*
 * Recycles each aura cell as the me screen's list moves it to the scrap heap; rows of other types
 * are left alone.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.AbsListView;

import com.rentatix.rentatix2.views.AuraCellView;

final class MeRecycleListener implements AbsListView.RecyclerListener {
  final MeActivity activity;
  
  MeRecycleListener(MeActivity parent) {
    activity = parent;
  }
  
  @Override
  public final void onMovedToScrapHeap(View view) {
    if (view instanceof AuraCellView)
      ((AuraCellView) view).recycle();
  }
  
}
