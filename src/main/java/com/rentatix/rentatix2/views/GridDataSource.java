package com.rentatix.rentatix2.views;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.rentatix.rentatix2.cells.CollectionViewRow;
import com.rentatix.rentatix2.cells.RowCallback;

/**
 * Supplies rows and cells to AKCollectionView's adapter. Row indexes start at 0 and exclude the
 * header and footer positions.
 */
public interface GridDataSource extends RowCallback {

	/**
	 * Get the number of rows in the grid.
	 */
	int getRowCount();

	/**
	 * Retrieves the number of cells to display for a row.
	 */
	int getRowCellCount(int row);

	/**
	 * Callback to create or update the view for a single cell.
	 * 
	 * @param pos
	 *            Row and column of the cell to return
	 * @param reuse
	 *            An existing view that may be reused, or null.
	 * @param parent
	 *            The parent row for the item in question.
	 * @return A view for rendering the item.
	 */
	View getCellView(Pair<Integer, Integer> pos, View reuse,
			ViewGroup parent);

	/**
	 * Decides whether a bound row is attached through attachRow or, if recycled, detached.
	 */
	boolean isRowNeeded(CollectionViewRow row, int rowPosition);

	Pair<Integer, Integer> getCellSize(int rowPos);

	int getCellWidth();

	int getCellHeight();

	void attachRow(CollectionViewRow updated);

	/**
	 * Called when a row is no longer required. This should allow any resources
	 * used by the view to be reclaimed if appropriate.
	 */
	void detachRow(CollectionViewRow row);
	
	boolean hasMoreRows();
	
	/**
	 * Total items across all rows. Row slots beyond this count are filled with empty cells.
	 */
	int getItemCount();

	void onCellSelected(int rowPos, int cellPos);
}
