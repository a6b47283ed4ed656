/*
 * Holds a mutable row and column for a cell of an expandable grid, together with the grid that
 * owns it.
 */
package com.rentatix.rentatix2.views;

public final class GridPosition {
	public GridPosition(AKExpandableGridView gridView, int row, int column) {
		this.gridView = gridView;
		this.row = row;
		this.column = column;
	}

	final AKExpandableGridView gridView;
	public int row;
	public int column;
}
