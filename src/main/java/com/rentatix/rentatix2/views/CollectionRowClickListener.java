/*
 * Click handler for one cell of a collection row that reports the cell's index and column to the
 * grid data source.
 */
package com.rentatix.rentatix2.views;

import android.view.View;

import com.rentatix.rentatix2.cells.CollectionViewRow;
import com.rentatix.rentatix2.exceptions.DelegateNotFoundException;

final class CollectionRowClickListener implements View.OnClickListener
{
    private final CollectionViewRow row;
    final AKCollectionView collectionView;
    private final int index;
    private final int column;
    private final GridDataSource delegate;
    
    public CollectionRowClickListener(AKCollectionView collectionView, CollectionViewRow row, int index, int column, GridDataSource delegate) {
        this.collectionView = collectionView;
        this.row = row;
        this.index = index;
        this.column = column;
        this.delegate = delegate;
    }
    
    @Override
    public final void onClick(View view) {
        // A missing data source throws DelegateNotFoundException instead of ignoring the click, so
        // the collection view needs its data source before any cell is tapped.
        if (this.delegate == null) {
            throw new DelegateNotFoundException("AKCollectionView");
        }
        this.delegate.onCellSelected(this.index, this.column);
    }
}
