/*
 * Finishes removing an expanded row. It collapses the row if one was given, then clears the
 * animating flag and the expanded row. Finally it applies any selection that was deferred while
 * the row was animating and clears it.
 */
package com.rentatix.rentatix2.views;

import com.rentatix.rentatix2.cells.CollectionViewRow;

final class RemoveRowRunnable implements Runnable {
	public void run() {
		if (row != null) {
			gridView.dataSource.collapseRow(row);
		}
		gridView.animating = false;
		gridView.expandedRow = null;
		if (gridView.pendingSelection != null) {
			gridView.onCellSelected(gridView.pendingSelection.row, gridView.pendingSelection.column);
			gridView.pendingSelection = null;
		}
	}

	RemoveRowRunnable(AKExpandableGridView gridView, final CollectionViewRow row) {
		this.gridView = gridView;
		this.row = row;
	}

	final AKExpandableGridView gridView;
	final CollectionViewRow row;
}
