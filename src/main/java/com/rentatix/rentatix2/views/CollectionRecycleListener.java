/*
 * Refreshes collection rows as the list moves them to its scrap heap, but only while the
 * collection's grid listener reports more rows.
 */
package com.rentatix.rentatix2.views;

import android.view.View;
import android.widget.AbsListView;

import com.rentatix.rentatix2.cells.CollectionViewRow;

final class CollectionRecycleListener implements AbsListView.RecyclerListener {

  final AKCollectionView collectionView;
  
  CollectionRecycleListener(AKCollectionView collectionView) {
    this.collectionView = collectionView;
  }
  
  @Override
  public final void onMovedToScrapHeap(View view) {
    // Views that are not rows are skipped; a set listener can veto the refresh through acceptView,
    // and a null listener accepts every row.
    if (collectionView.gridListener.hasMoreRows() && view instanceof CollectionViewRow
        && (collectionView.listener == null || collectionView.listener.acceptView(view))) {
      ((CollectionViewRow) view).refreshItems();
    }
  }

}
