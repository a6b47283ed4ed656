/*
 * Runs when a row expansion on the expandable grid finishes. If a selection exists, it stores the
 * column, marks the row as not expanded, selects the cell and collapses the row. It then removes
 * the placeholder and clears the animating flag whether or not a selection exists.
 */
package com.rentatix.rentatix2.views;

import com.rentatix.rentatix2.cells.CollectionViewRow;

final class ExpandRowRunnable implements Runnable {
	public void run() {
		if (gridView.selection != null) {
			gridView.selection.column = column;
			gridView.dataSource.setRowExpanded(row, false);
			gridView.dataSource.selectCell(row, rowIndex, column);
			gridView.dataSource.collapseRow(row);
		}
		gridView.removePlaceholderView();
		gridView.animating = false;
	}

	ExpandRowRunnable(AKExpandableGridView gridView, final int column, final CollectionViewRow row,
			final int rowIndex) {
		this.gridView = gridView;
		this.column = column;
		this.row = row;
		this.rowIndex = rowIndex;
	}

	final AKExpandableGridView gridView;
	final int column;
	final int rowIndex;
	final CollectionViewRow row;
}
