/*
 * Serves a grid data source through a list adapter. Position 0 is a header, the last position is a
 * footer, and each position in between is one row of cells. The header and footer are inflated
 * once and cached. Rows are inflated or recycled, then their cells are trimmed, requested from the
 * data source, sized and given margins. While the collection view is reloading the count is zero.
 * The adapter reads the collection view's listener, margins, fading edge and header and footer
 * views directly.
 */
package com.rentatix.rentatix2.views;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.cells.CollectionViewFooter;
import com.rentatix.rentatix2.cells.CollectionViewHeader;
import com.rentatix.rentatix2.cells.CollectionViewRow;
import com.rentatix.rentatix2.exceptions.DelegateNotFoundException;

final class CollectionViewAdapter extends BaseAdapter {
	/**
	 * The header and footer are created on first use and returned for every later request at their
	 * positions.
	 */
	private CollectionViewHeader header;
	private CollectionViewFooter footer;

	private CollectionViewAdapter(AKCollectionView collectionView) {
		this.collectionView = collectionView;
	}

	/**
	 * The byte parameter is ignored; it only gives this constructor a signature distinct from the
	 * private one.
	 */
	CollectionViewAdapter(AKCollectionView collectionView, byte unused) {
		this(collectionView);
	}

	public final int getCount() {
		// A missing data source throws instead of returning zero, so the listener must be set
		// before the adapter is queried.
		if (collectionView.gridListener == null) {
			throw new DelegateNotFoundException("AKCollectionView"); //$NON-NLS-1$
		}

		// Two extra positions hold the header and footer. For example, 5 data rows give a count of
		// 7, with rows at positions 1 to 5.
		return collectionView.reloading ? 0
				: 2 + collectionView.gridListener.getRowCount();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View reuseView, ViewGroup parent) {
		if (collectionView.gridListener == null) {
			throw new DelegateNotFoundException("AKCollectionView"); //$NON-NLS-1$
		}

		CollectionViewRow view;
		if (collectionView.reloading) {
			// No view is built during a reload and null is returned; getCount reports zero in this
			// state.
			view = null;
		} else {
			boolean isReused = reuseView != null;

			if (position == 0) {
				if (header == null) {
					header = (CollectionViewHeader) LayoutInflater.from(
							parent.getContext()).inflate(
							R.layout.rentatix_collectionview_header, null);
					// Margins are indexed left, top, right, bottom. The header takes the top
					// margin and the footer takes the bottom margin.
					header
							.setPadding(collectionView.margins[0], collectionView.margins[1], collectionView.margins[2], 0);

					// The header view is attached only when the header is first inflated, so
					// setting headerView later has no effect here.
					if (collectionView.headerView != null) {
						header.addView(collectionView.headerView);
					}
				}
				return header;
			} else if (position == getCount() - 1) {
				if (footer == null) {
					footer = (CollectionViewFooter) LayoutInflater.from(
							parent.getContext()).inflate(
							R.layout.rentatix_collectionview_footer, null);
					footer.setPadding(collectionView.margins[0], 0, collectionView.margins[2],
							collectionView.margins[3]);

					if (collectionView.footerView != null) {
						footer.addView(collectionView.footerView);
					}
				}
				return footer;
			} else if (reuseView == null
					|| (!(reuseView instanceof CollectionViewRow))) {
				view = (CollectionViewRow) LayoutInflater.from(parent.getContext())
						.inflate(R.layout.rentatix_collectionviewrow, null);
				view.setPadding(collectionView.margins[0], 0, collectionView.margins[2], 0);
				view.setListener(collectionView.gridListener);
				view.setDetailsSize(collectionView.gridListener.getCellWidth(), collectionView.gridListener.getCellHeight());
				isReused = false;
			} else {
				view = (CollectionViewRow) reuseView;
			}

			final int row = position - 1;
			int leading = 0;
			// leading counts the items in all earlier rows. For example, rows of 4, 4 and 3 cells
			// give leading 11 for row index 3.
			for (int idx = 0; idx < row; idx++) {
				leading += collectionView.gridListener.getRowCellCount(idx);
			}

			// If we run out of cells it's possible to extend past the end of
			// the dataset.
			// Ensure we don't display beyond it.
			final int remaining = collectionView.gridListener.getItemCount() - leading;
			final int cellNum = collectionView.gridListener.getRowCellCount(row);
			// max caps the real cells at the items remaining. For example, 10 items with 8 leading
			// and a 4-cell row give max 2, and the other two slots become empty cells.
			int max = remaining < cellNum ? remaining : cellNum;

			// If the cell count has changed, or the number of cells on this row
			// has changed, we need to remove additional detail views which may
			// still be attached to the row.
			int detailIdx = 0;
			// This removes placeholder cells and any cell at or beyond max. Removing a child
			// shifts later children down, so the index advances only when a child is kept.
			while (detailIdx < view.getItemsLayout().getChildCount()) {
				View cell = view.getItemsLayout().getChildAt(detailIdx);
				if (cell != null
						&& (cell instanceof EmptyCellView || detailIdx >= max)) {
					view.getItemsLayout().removeViewAt(detailIdx);
					continue;
				}
				detailIdx++;
			}

			for (int i = 0; i < cellNum; i++) {
				View detail;
				final Pair<Integer, Integer> cellLoc = new Pair<Integer, Integer>(
						row, i);
				if (i < max) {
					View existing = null;
					// For a recycled row, the child already at this column is offered to the data
					// source for reuse.
					if (isReused) {
						// It's possible the new row may have fewer cells than
						// the old one, so ensure
						// we have a view to recycle.
						existing = view.getItemsLayout().getChildAt(i);
						// Once a child is missing, isReused stays false for the rest of the row,
						// so later cells are appended instead of being looked up.
						if (existing == null) {
							isReused = false;
						}
					}
					detail = collectionView.gridListener.getCellView(cellLoc,
							existing, view);
					// A new click listener carrying the current row and column is attached on
					// every bind, replacing any earlier one.
					detail.setOnClickListener(new CollectionRowClickListener(
							collectionView, view, row,
							i, collectionView.gridListener));
				} else {
					// Slots past the end of the data get a placeholder. The placeholder is always
					// added, and the cleanup loop removes it on the next bind.
					detail = new EmptyCellView(collectionView,
							collectionView.getContext());
					isReused = false;
				}

				Pair<Integer, Integer> size = collectionView.gridListener
						.getCellSize(row);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size.first, size.second);

				// The fading edge value is truncated to an int and used as an equal margin on all
				// four sides.
				int inset = (int) (collectionView.fadingEdge);
				params.setMargins(inset, inset, inset, inset);

				detail.setLayoutParams(params);

				// Recycled cells are already children of the row, so only new views are added.
				// They are appended in column order.
				if (!isReused) {
					view.addItem(detail);
				}
			}

			// A needed row is attached only if its details are not already shown. A recycled row
			// that is no longer needed is detached so its resources can be reclaimed.
			if (collectionView.gridListener.isRowNeeded(view, row)
					&& !view.areDetailsShown()) {
				collectionView.gridListener.attachRow(view);
			} else if (isReused && !collectionView.gridListener.isRowNeeded(view, row)) {
				collectionView.gridListener.detachRow(view);
			}
		}
		return view;
	}

	final AKCollectionView collectionView;
}
