package com.rentatix.rentatix2.views;

import com.rentatix.rentatix2.cells.CollectionViewRow;

final class ExpandRowRunnable implements Runnable {
	public void run() {
		// Column and cell selection apply only when a selection exists. Placeholder removal and
		// clearing animating always happen, even without one.
		if (gridView.selection != null) {
			gridView.selection.column = position;
			gridView.dataSource.setRowExpanded(row, false);
			gridView.dataSource.selectCell(row, column, position);
			gridView.dataSource.collapseRow(row);
		}
		gridView.removePlaceholderView();
		gridView.animating = false;
	}

	ExpandRowRunnable(AKExpandableGridView gridView, final int position, final CollectionViewRow row,
			final int column) {
		this.gridView = gridView;
		this.position = position;
		this.row = row;
		this.column = column;
	}

	final AKExpandableGridView gridView;
	final int position;
	final int column;
	final CollectionViewRow row;
}
