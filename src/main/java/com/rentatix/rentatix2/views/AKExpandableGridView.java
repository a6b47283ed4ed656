/*
 * Hosts an AKCollectionView that fills the layout, plus a centred patience message that starts
 * hidden. It acts as the list's GridDataSource, forwarding counts, spans and cell views to an
 * ExpandableGridDelegate; these lookups throw DelegateNotFoundException until setDataSource has
 * been called. On top of that it drives a single expandable detail panel. onCellSelected opens,
 * moves or closes the panel on a CollectionViewRow, and the row callbacks finish each step. A tap
 * that arrives during an animation is parked in pendingSelection for onRowHidden to pick up. The
 * scroll listener reports a pixel offset to an optional IndexListener2 and aborts an expansion
 * when the user flings.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix2.cells.CollectionViewFooter;
import com.rentatix.rentatix2.cells.CollectionViewRow;
import com.rentatix.rentatix2.exceptions.DelegateNotFoundException;
import com.rentatix.rentatix2.loader.DisplayUtils;

public class AKExpandableGridView extends RelativeLayout implements GridDataSource, AbsListView.OnScrollListener
{
    private static final Logger logger = new Logger("AKExpandableGridView");
    protected ExpandableGridDelegate dataSource;
    private float spacing;
    /**
     * Currently selected cell.
     */
    protected GridPosition selection;

    /**
     * A flag for animation
     */
    protected boolean animating;
    /**
     * Holds a tap received during an animation or on a cell that cannot expand. Later taps
     * overwrite the same object rather than replacing it.
     */
    protected GridPosition pendingSelection;
    protected AKCollectionView collectionView;
    /**
     * Previous scroll state of the list, used to spot the move back to idle.
     */
    private int lastScrollState = SCROLL_STATE_IDLE;
    /**
     * Row whose panel the current animation is showing or hiding. It is cleared in onRowHidden or
     * when a fling aborts the expansion.
     */
    CollectionViewRow expandedRow;
    /**
     * Set while the smooth scroll started in onRowShown runs, so that the FLING state this scroll
     * reports is not taken for a user fling.
     */
    boolean scrollingToRow = false;
    protected boolean scrollDisabled = false;
    private View headerView;
    /**
     * Last offset passed to scrollCallback. It stays 0 until onScroll runs with a callback set.
     */
    private int lastOffset = 0;
    private final boolean expandable = false;
    /**
     * Shared by reference with collectionView. computeCellSize reads entries 0 and 2 as the
     * horizontal margins.
     */
    private int[] margins = new int[4];
    private GothamTextView patienceText;
    private IndexListener2 scrollCallback;

    public AKExpandableGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        collectionView = new AKCollectionView(context);
        collectionView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        collectionView.setDivider(null);
        collectionView.setDividerHeight(0);
        collectionView.setVerticalScrollBarEnabled(true);
        collectionView.setFadingEdgeLength((int)DisplayUtils.dpToPx(getResources(), 30));
        // The list pulls its row counts and cell views from this object.
        collectionView.setGridListener(this);
        collectionView.setMargins(margins);
        collectionView.setOnScrollListener(this);
        // A BitmapDrawable with no bitmap draws nothing, so pressed rows show no selector
        // highlight.
        collectionView.setSelector(new BitmapDrawable());
        
        addView(collectionView);
        
        
        patienceText = new GothamTextView(getContext());
        patienceText.setText(R.string.rentatix_browse_patience_message);
        patienceText.setTextColor(getResources().getColor(R.color.rentatix_dark_emphasis_colour));
        patienceText.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        patienceText.setLayoutParams(lp);
        addView(patienceText);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Returns without calling super, so no key event reaches the list or any other child.
        return false;
    }

    public final void setScrollCallback(IndexListener2 listener)
    {
        scrollCallback = listener;
    }

    public final void setDataSource(ExpandableGridDelegate source)
    {
        dataSource = source;
    }

    public final void disableFadingEdge()
    {
        collectionView.setVerticalFadingEdgeEnabled(false);
    }

    public void setMargins2(int[] mar)
    {
        margins = mar;
    	// The same array, not a copy, goes to the list.
    	collectionView.setMargins(margins);
    }

    public final void setSpacing(float space)
    {
        spacing = space;
        // The list's fading-edge value is half the cell spacing.
        collectionView.setFadingEdge(space/2);
    }

    public void reloadGrid()
    {
        collectionView.reloadViews();
    }

    public final void clearSelection()
    {
        this.selection = null;
        this.collectionView.refresh();
    }

    public final void refresh()
    {
        this.collectionView.refresh();
    }

    public final void setListener(ViewFilter filter)
    {
        this.collectionView.setListener(filter);
    }

    public final void collapse()
    {
        this.pendingSelection = null;
        if (this.expandedRow != null)
            this.expandedRow.finishHide();
        
        // The selected row's view is the child at selection.row + 1 (header) less the first
        // visible position.
        int selIndex = (this.selection == null) ? -1
                : this.selection.row - collectionView.getFirstVisiblePosition() + 1;
        // If the child at that index is not a row, for example because it has scrolled away,
        // selection is left unchanged.
        if (this.selection != null && collectionView.getChildAt(selIndex) instanceof CollectionViewRow)
        {
            CollectionViewRow theRow = (CollectionViewRow) collectionView.getChildAt(selIndex);
            if (theRow != null)
            {
                theRow.finishHide();
            }
            selection = null;
        }

        // The last visible child gets its details closed without animation through detachRow. When
        // the last child is the footer, the one before it is used instead.
        View lastChild = collectionView.getChildAt(collectionView.getChildCount() - 1);
        if (lastChild instanceof CollectionViewFooter)
            lastChild = collectionView.getChildAt(collectionView.getChildCount() - 2);
        
        if (lastChild instanceof CollectionViewRow)
            detachRow((CollectionViewRow)lastChild);

        // Clearing animating here means the next tap is no longer parked merely because an
        // animation was running.
        this.animating = false;
        collectionView.refresh();
    }

    public final void setHeaderView(View view)
    {
        this.headerView = view;
        collectionView.setHeaderView(this.headerView);
    }

    public final int getFirstVisibleRow()
    {
        return collectionView.getFirstVisiblePosition();
    }

    @Override
    public final int getItemCount()
    {
        if (dataSource == null)
            throw new DelegateNotFoundException("AKExpandableGridView");
        
        return dataSource.getTotalCount();
    }

    @Override
    public final int getRowCount()
    {
        if (dataSource == null)
            throw new DelegateNotFoundException("AKExpandableGridView");
        
        return dataSource.getRowCount();
    }

    @Override
    public final int getRowCellCount(int row)
    {
        if (dataSource == null)
            throw new DelegateNotFoundException("AKExpandableGridView");
        
        return dataSource.getRowSpan(row);
    }

    @Override
    public final View getCellView(Pair<Integer, Integer> pos, View cellView, ViewGroup container)
    {
        if (dataSource == null)
            throw new DelegateNotFoundException("AKExpandableGridView");
        
        // Assumes every earlier row has this row's span. For example, row 2, column 1 with span 3
        // gives cell 2 * 3 + 1 = 7.
        int beginning = pos.first * dataSource.getRowSpan(pos.first);
        int cellIndex = beginning + pos.second;
        return dataSource.getRowView(cellIndex, cellView, container);
    }

    @Override
    public final void onRowShown(CollectionViewRow row)
    {
        int firstVisible = collectionView.getFirstVisiblePosition();
        CollectionViewRow selRow = null;
        
        if (selection != null && collectionView.getChildAt(selection.row - firstVisible + 1) instanceof CollectionViewRow)
            selRow = (CollectionViewRow) collectionView.getChildAt(selection.row - firstVisible + 1);
        
        if (selRow != null)
        {
            int top = selRow.getTop();
            int bot = selRow.getBottom();
            // A negative top scrolls up by that amount. A bottom beyond this view's height scrolls
            // down by the overflow plus one pixel: height 1000 and bottom 1200 give 201. Otherwise
            // howFar stays 0.
            int howFar = 0;

            // scroll so that the selected row is fully visible
            if (top < 0 )
                howFar = top;
            else if (bot > getHeight())
                howFar = bot - getHeight() + 1;

            scrollingToRow = true;
            
            collectionView.smoothScrollBy(howFar, 500);
        }

        // Posting puts RemoveRowRunnable on the list's queue, so it runs after this callback
        // returns rather than inside it.
        collectionView.post(new RemoveRowRunnable(this, row));
    }

    @Override
    public final void onRowHiding(CollectionViewRow row)
    {
        dataSource.setRowExpanded(row, false);
    }

    @Override
    public final void onRowHidden(CollectionViewRow row)
    {
        // Resets all selection state, so the next tap starts as a first selection. If a tap was
        // parked meanwhile, a relayout is requested and PendingLayoutRunnable is posted to the
        // list's queue.
        dataSource.prepareRow(row);

        selection = null;
        animating = false;
        expandedRow = null;
        if (pendingSelection != null)
        {
            collectionView.requestLayout();
            collectionView.post(new PendingLayoutRunnable(this));
        }
    }

    @Override
    public final boolean isRowNeeded(CollectionViewRow row, int index)
    {
        // True only for the selected row's index, when its details are open and the delegate
        // allows expansion at the selected column. In that case this query also tells the delegate
        // to select that cell on the row.
        boolean rowNeeded = (selection != null && index == selection.row && row.isDetailsOpen() && this.dataSource
                .canExpand(index, selection.column));
        if (rowNeeded)
            dataSource.selectCell(row, index, selection.column);
        
        return rowNeeded;
    }

    @Override
    public final void attachRow(CollectionViewRow row)
    {
    	// The details are shown without animation before the delegate collapses the row.
    	row.showDetails(false);
    	dataSource.collapseRow(row);
    }

    @Override
    public final void detachRow(CollectionViewRow row)
    {
        if (row.areDetailsShown())
            row.hideDetails(false);
    }

    @Override
    public final void onCellSelected(int row, int column)
    {
        // The flat index is row * span + column, so row 1, column 2, span 4 gives 6. It is set
        // even when the tap then gets parked.
        dataSource.setCurrentRow(row * dataSource.getRowSpan(row) + column);
        // During an animation, or when the cell cannot expand, the tap is only recorded in
        // pendingSelection, reusing the existing object if there is one.
        if (animating || !dataSource.canExpand(row, column))
        {
            if (this.pendingSelection != null)
            {
                pendingSelection.row = row;
                pendingSelection.column = column;
            }
            else
            {
                pendingSelection = new GridPosition(this, row, column);
            }

            return;
        }
        
        /** account for header */
        int header = 0;
        // header holds the list position of the selected row, which is its row number plus one for
        // the header item.
        if (selection != null)
            header = selection.row + 1;
        
        // either the old row is now out of sight, which means that we have to remove it, or
        // our new row is not yet visible.
        if (selection != null && 
                (collectionView.getFirstVisiblePosition() > header || collectionView.getLastVisiblePosition() < header))
        {
            // this should make everything go as if this is an initial insert.
            selection = null;
        }
        
        
        // realIndex is the child index of the tapped row when nothing is selected, and of the
        // selected row otherwise. For example, row 4 with first visible position 2 gives child 3.
        // When that slot holds no row, the child before it is tried.
        int realIndex = (selection == null)
                ? row + 1 - collectionView.getFirstVisiblePosition()
                : header - collectionView.getFirstVisiblePosition();
                
        CollectionViewRow detailView = null;
        if (collectionView.getChildAt(realIndex) instanceof CollectionViewRow)
            detailView = (CollectionViewRow)collectionView.getChildAt(realIndex);
        else if (collectionView.getChildAt(realIndex - 1) instanceof CollectionViewRow)
            detailView = (CollectionViewRow)collectionView.getChildAt(realIndex - 1);
            
        // Nothing happens unless a row was found and its isDetailsOpen() returns true.
        if (detailView == null || !detailView.isDetailsOpen())
            return;

        this.animating = true;

        // There are three cases. A first selection opens the panel with the pointer placed at
        // once. Tapping the same cell, or a cell in another row, closes the panel, and another
        // row's tap is kept in pendingSelection. Tapping another column in the same row slides the
        // pointer and passes ExpandRowRunnable as its callback.
        if (selection == null)
        {
            dataSource.selectCell(detailView, row, column);
            AuraDetailsView vA = (AuraDetailsView) detailView.getDetailsLayout().getChildAt(0);
            vA.animateTo(column, false, null);
            expandedRow = (CollectionViewRow) detailView;
            ((CollectionViewRow) detailView).showDetails(true);
            selection = new GridPosition(this, row, column);
        }
        else if ((selection.row == row && selection.column == column) ||
                selection.row != row)
        {
            // Tapping the selected cell again closes the panel and leaves nothing pending.
            pendingSelection = (selection.row != row)
                    ? new GridPosition(this, row, column) : null;
            expandedRow = (CollectionViewRow) detailView;
            ((CollectionViewRow) detailView).hideDetails(true);
        } 
        else 
        {
            AuraDetailsView vA = (AuraDetailsView) detailView.getDetailsLayout().getChildAt(0);
            if (vA != null && vA.getPosition() != column)
                vA.animateTo(column, true, new ExpandRowRunnable(this, column, detailView, row));
        }
    }

    @Override
    public final Pair<Integer, Integer> getCellSize(int rowPos) {
        if (dataSource == null)
       		throw new DelegateNotFoundException("AKExpandableGridView");
    	return computeCellSize(rowPos);
    }

    /**
     * Compute the square cell size for a row
     */
    private Pair<Integer, Integer> computeCellSize(int rowPos) {
    	int wCell = 0;
    	ViewParent parent = getParent();
    	
    	// Starts from the screen width and subtracts the horizontal padding of every ancestor
    	// View, but not this view's own padding. It then subtracts the two margins and the gaps
    	// between cells and divides by the row span. Example: a 1080 px screen, 40 px of ancestor
    	// padding in total, margins 20 and 20, span 3 and spacing 10 give (1080 - 40 - 40 - 20) /
    	// 3 = 326 px, used for both width and height.
    	wCell = getResources().getDisplayMetrics().widthPixels;
    	
    	while (parent instanceof View)
    	{
    		wCell -= ((View)parent).getPaddingLeft() + ((View)parent).getPaddingRight();
    		parent = parent.getParent();
    	}
    		
        wCell = (int) ((wCell - margins[0] - margins[2] - (dataSource.getRowSpan(rowPos) - 1) * spacing)
                / dataSource.getRowSpan(rowPos));
        
       return new Pair<Integer, Integer>(wCell, wCell);
    }

    @Override
    public final int getCellWidth()
    {
        if (dataSource == null)
            throw new DelegateNotFoundException("AKExpandableGridView");
        
        return dataSource.getCellWidth();
    }

    @Override
    public final int getCellHeight()
    {
        if (dataSource == null)
            throw new DelegateNotFoundException("AKExpandableGridView");
        
        return dataSource.getCellHeight();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // A move from a non-idle state back to idle ends any smooth scroll started by onRowShown.
        if (lastScrollState != SCROLL_STATE_IDLE && scrollState == SCROLL_STATE_IDLE)
            scrollingToRow = false;
        
        lastScrollState = scrollState;
        
        // A user fling during a panel animation aborts that animation. The expanded row is hidden
        // at once and all selection state, including any pending tap, is cleared.
        if (!scrollingToRow && scrollState == SCROLL_STATE_FLING && animating && expandedRow != null)
        {
            expandedRow.finishHide();
            selection = null;
            pendingSelection = null;
            animating = false;
            expandedRow = null;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    	if (scrollCallback != null) {
    		int scroll = 0;
    		// scroll is the top of the first visible child, which is 0 or negative once that child
    		// is partly scrolled out.
    		View first = collectionView.getChildAt(0);
    		if (first != null) {
    			scroll = first.getTop();
    		}
    		int firstVisible = collectionView.getFirstVisiblePosition();
    		
    		int rowHeight = 0;
    		if (collectionView.getHeaderView() != null) {
    			rowHeight = collectionView.getHeaderView().getLayoutParams().height;
    		} else {
    			rowHeight = computeCellSize(0).second;
    		}
    	
    		
    		// The header height counts only once position 0 has scrolled away, and each further
    		// row above counts as one row-0 cell height. Example: header 300, cell 200, first
    		// visible position 3 and first child top -50 give an offset of -50 - (300 + 2 * 200) =
    		// -750.
    		rowHeight *= Math.min(firstVisible, 1);
    		
    		int lastRowHeight = computeCellSize(0).second * Math.max(0, firstVisible - 1);
    		rowHeight = -(rowHeight + lastRowHeight);
    		
    		int offset = scroll + rowHeight;
    		lastOffset = offset;
    		scrollCallback.onIndexChanged(offset);
    	}
    	
        // While a panel is open and no animation runs, the panel's position decides which delegate
        // call is made. If the top of the details layout is above 0 or the row's bottom is below
        // this view's height, the row is partly hidden and setRowExpanded(row, true) is called. If
        // the panel is fully visible, removeRow(row) is called.
        if (this.selection != null && !this.animating)
        {
            int firstVisible = this.collectionView.getFirstVisiblePosition();
            CollectionViewRow selRow = null;
            if (this.collectionView.getChildAt(this.selection.row - firstVisible + 1) instanceof CollectionViewRow)
                selRow = (CollectionViewRow) collectionView.getChildAt(this.selection.row - firstVisible + 1);

            if (selRow != null)
            {
                LinearLayout details = selRow.getDetailsLayout();
                int top = selRow.getTop() + details.getTop();
                int bot = selRow.getBottom();
                int howFar = 0;

                if (top < 0)
                    howFar = top;
                else if (bot > getHeight())
                    howFar = bot - getHeight();

                if (howFar == 0)
                    this.dataSource.removeRow(selRow);
                else
                    this.dataSource.setRowExpanded(selRow, true);
            }
        }
    }

    /**
     * Called once a pointer slide has ended: the patience text is the only placeholder.
     */
    final void removePlaceholderView()
    {
        patienceText.setVisibility(GONE);
    }

    public final int getLastOffset()
    {
        return lastOffset;
    }

    /**
     * More rows are reported until scrollDisabled is set.
     */
    @Override
    public final boolean hasMoreRows() { return (this.scrollDisabled == false ); }
}
