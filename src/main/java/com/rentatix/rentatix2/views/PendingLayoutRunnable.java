/*
 * Applies the grid's deferred cell selection and then clears it. pendingSelection must be non-null
 * when this runs.
 */
package com.rentatix.rentatix2.views;

final class PendingLayoutRunnable implements Runnable {
	public void run() {
		gridView.onCellSelected(gridView.pendingSelection.row, gridView.pendingSelection.column);
		gridView.pendingSelection = null;
	}

	PendingLayoutRunnable(AKExpandableGridView gridView) {
		this.gridView = gridView;
	}

	final AKExpandableGridView gridView;
}
