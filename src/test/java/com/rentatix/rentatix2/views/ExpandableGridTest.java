/*
 * Robolectric test of AKExpandableGridView fed by a fixed delegate. refresh without a delegate
 * must throw DelegateNotFoundException. reloadGrid must build an adapter of header, rows and
 * footer that pads a short last row with EmptyCellView slots and drops those slots when that row
 * view is reused. onCellSelected must toggle a details panel that the delegate fills.
 */
package com.rentatix.rentatix2.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.cells.CollectionViewFooter;
import com.rentatix.rentatix2.cells.CollectionViewHeader;
import com.rentatix.rentatix2.cells.CollectionViewRow;
import com.rentatix.rentatix2.exceptions.DelegateNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** The expandable grid: rows built from the delegate, blank slots, and a details panel per tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpandableGridTest {
	@Rule
	public final AppReset appReset = new AppReset();

	/** Seven items in rows of three; selecting a cell puts a details panel in its row. */
	static final class SevenItems implements ExpandableGridDelegate {
		/**
		 * Last value passed to setCurrentRow, -1 until then; the test expects the tapped column,
		 * 1, to arrive here.
		 */
		int selected = -1;
		public View getRowView(int index, View reuse, ViewGroup parent) { return reuse != null ? reuse : new View(parent.getContext()); }
		public boolean canExpand(int row, int cell) { return true; }
		public void collapseRow(CollectionViewRow row) { }
		/**
		 * Seven items at three per row give three rows holding 3, 3 and 1 items, which matches
		 * getRowCount.
		 */
		public int getTotalCount() { return 7; }
		public void prepareRow(CollectionViewRow row) { }
		public int getRowSpan(int row) { return 3; }
		public int getRowCount() { return 3; }
		public int getCellWidth() { return 120; }
		public void setCurrentRow(int index) { selected = index; }
		public void selectCell(CollectionViewRow row, int rowNumber, int column) {
			// Inflates only into an empty details layout, so selecting again does not stack a
			// second panel, and child 0 stays the AuraDetailsView the test checks.
			if (row.getDetailsLayout().getChildCount() == 0) {
				LayoutInflater.from(row.getContext()).inflate(R.layout.rentatix_auradetailsview, row.getDetailsLayout());
			}
		}
		public void setRowExpanded(CollectionViewRow row, boolean expanded) { }
		public boolean dispatchTouchEvent(MotionEvent ev) { return false; }
		public void removeRow(CollectionViewRow row) { }
		public int getCellHeight() { return 300; }
	}

	@Test
	public void rowsComeFromTheDelegateAndATapOpensAndClosesTheDetails() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AKExpandableGridView grid = new AKExpandableGridView(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(grid);
		try {
			// A second grid with no data source set; refresh on it must throw, and the
			// AssertionError is reached only if it returns normally.
			new AKExpandableGridView(activity, Robolectric.buildAttributeSet().build()).refresh();
			throw new AssertionError("no delegate yet");
		} catch (DelegateNotFoundException expected) {
		}

		SevenItems items = new SevenItems();
		grid.setDataSource(items);
		grid.reloadGrid();
		ListAdapter adapter = grid.collectionView.getAdapter();
		// Header, three rows, footer; the last row has one item and two blank slots.
		assertEquals(5, adapter.getCount());
		assertTrue(adapter.getView(0, null, grid.collectionView) instanceof CollectionViewHeader);
		assertTrue(adapter.getView(4, null, grid.collectionView) instanceof CollectionViewFooter);
		// Position 3 is the third row, holding only item 6 of items 0 to 6, so its slots 1 and 2
		// must be EmptyCellView.
		CollectionViewRow last = (CollectionViewRow) adapter.getView(3, null, grid.collectionView);
		assertEquals(3, last.getItemsLayout().getChildCount());
		assertFalse(last.getItemsLayout().getChildAt(0) instanceof EmptyCellView);
		assertTrue(last.getItemsLayout().getChildAt(1) instanceof EmptyCellView);
		assertTrue(last.getItemsLayout().getChildAt(2) instanceof EmptyCellView);
		// A reused row for a full row loses its blank slots.
		CollectionViewRow first = (CollectionViewRow) adapter.getView(1, last, grid.collectionView);
		// The last row, passed as the view to reuse for the full first row, must come back with
		// all three slots holding item views.
		assertEquals(3, first.getItemsLayout().getChildCount());
		assertFalse(first.getItemsLayout().getChildAt(2) instanceof EmptyCellView);

		// Measuring and laying out at 480 by 800 makes the list create its child views; child 0 is
		// the header, child 1 the first row.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		CollectionViewRow row = (CollectionViewRow) grid.collectionView.getChildAt(1);
		// Before any tap the row must report isDetailsOpen true yet areDetailsShown false, so the
		// two calls read different states.
		assertTrue(row.isDetailsOpen());
		assertFalse(row.areDetailsShown());

		// A tap on row 0, column 1 opens the details under that row with the pointer on column 1.
		grid.onCellSelected(0, 1);
		assertEquals(1, items.selected);
		assertTrue(row.areDetailsShown());
		assertTrue(row.getDetailsLayout().getChildAt(0) instanceof AuraDetailsView);
		// Lets work posted by the opening run before the second tap.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		// The same cell again closes them.
		grid.onCellSelected(0, 1);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(row.areDetailsShown());
	}
}
