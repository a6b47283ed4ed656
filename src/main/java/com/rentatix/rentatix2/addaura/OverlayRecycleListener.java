/*
 * Tells each AuraCellView to recycle itself when the grid moves it to the scrap heap; any other
 * view type is left untouched.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.widget.AbsListView;

import com.rentatix.rentatix2.views.AuraCellView;

final class OverlayRecycleListener
  implements AbsListView.RecyclerListener
{
  final OverlaysActivity activity;
  
  OverlayRecycleListener(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onMovedToScrapHeap(View view)
  {
    if ((view instanceof AuraCellView)) {
      ((AuraCellView)view).recycle();
    }
  }
}
