/*
 * Defines the contract an expandable grid uses to get row views, spans, sizes and counts from its
 * host. The grid also uses it to report row expansion, cell selection, collapse and removal back
 * to the host, and can pass touch events through.
 */
package com.rentatix.rentatix2.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rentatix.rentatix2.cells.CollectionViewRow;

public interface ExpandableGridDelegate {
	View getRowView(int rowPos, View reuse, ViewGroup parent);

	boolean canExpand(int rowPos, int cellPos);

	void collapseRow(CollectionViewRow row);

	int getTotalCount();

	void prepareRow(CollectionViewRow view);

	int getRowSpan(int rowPos);

	int getRowCount();

	int getCellWidth();

	void setCurrentRow(int row);

	void selectCell(CollectionViewRow row, int rowIndex, int column);

	void setRowExpanded(CollectionViewRow row, boolean expanded);

	boolean dispatchTouchEvent(MotionEvent ev);

	void removeRow(CollectionViewRow row);

	int getCellHeight();
}
