/*
 * Feeds an expandable grid with one cell per channel on the selected page of a ChannelList, and
 * fills the expanded details row when a cell is chosen. getRowView builds or reuses AuraCellView
 * cells. selectCell binds an AuraDetailsView for the chosen channel and starts an AuraCountAction.
 * prepareRow cancels that request. cellSize is read lazily from the grid. pendingRequest is shared
 * with AuraCountCallback, which clears it when the request ends.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AuraCountAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.cells.CollectionViewRow;
import com.rentatix.rentatix2.loader.ChannelList;
import com.rentatix.rentatix2.loader.DisplayUtils;
import com.rentatix.rentatix2.views.AKExpandableGridView;
import com.rentatix.rentatix2.views.AuraCellView;
import com.rentatix.rentatix2.views.AuraDetailsView;

import java.util.List;

/**
 * Displays channels as a grid and, when a channel is selected, shows its
 * details and fetches its aura count.
 */
public final class ChannelGridAdapter implements AuraCollectionView,
        ModeSelector {

    /**
     * Page index into the data source; every count and channel lookup goes through it, and
     * setSelection replaces it.
     */
    private int selectedPage;

    /** The channel data source */
    private final ChannelList dataSource;

    /** The grid that shows the channel cells and the expanded details row */
    private final AKExpandableGridView gridView;

    private final Context context;

    /** Cell size as reported by the grid view */
    private Pair<Integer, Integer> cellSize;

    /**
     * Number of columns: three by default, four in tablet mode
     */
    private int columnCount;

    /**
     * Read once in the constructor; only enableTabletMode acts on it.
     */
    private final boolean tabletLayout;

    public ChannelGridAdapter(Context ctx, AKExpandableGridView gridView,
                       int position) {
        this.gridView = gridView;
        this.context = ctx;
        this.dataSource = new ChannelList(ctx, gridView);
        this.selectedPage = position;
        // one dp margin on every side
        int margin = (int) DisplayUtils.dpToPx(this.context.getResources(), 1);
        this.gridView.setMargins2(new int[] { margin, margin, margin, margin });
        // Default column count. enableTabletMode may raise it to four, which changes the row
        // count, the row span and the index arithmetic in selectCell.
        this.columnCount = 3;
        this.tabletLayout = DisplayUtils.isTablet(this.context);
    }
    
	public void enableTabletMode() {
        // if this is a tablet, we use four columns
        if (this.tabletLayout) {
            this.columnCount = 4;
            // Re-reads the cell size because the column count has just changed.
            this.cellSize = gridView.getCellSize(0);
        }
    }

    @Override
	public int getTotalCount() {
        return dataSource.sizeFor(selectedPage);
    }

    @Override
	public int getRowCount() {
        // Ceiling division: 10 channels in 3 columns give 10/3 + 1 = 4 rows, while 9 give exactly
        // 3.
        return dataSource.sizeFor(selectedPage) % columnCount == 0 ? dataSource
                .sizeFor(selectedPage) / columnCount
                : dataSource.sizeFor(selectedPage) / columnCount + 1;
    }

    @Override
	public int getRowSpan(int position) {
        // Every row spans the full column count whatever the position.
        return columnCount;
    }

    @Override
	public void setCurrentRow(int top) {
    }

    @Override
	public View getRowView(int pos, View convertView, ViewGroup parent) {
        // The cell size is fetched from the grid on first use and then shared by every cell.
        if (this.cellSize == null) {
            this.cellSize = gridView.getCellSize(0);
        }
        AuraCellView auraView;
        // A null convertView means a new cell; otherwise the recycled view is cast to
        // AuraCellView.
        if (convertView == null) {
            auraView = new AuraCellView(parent.getContext(), false,
                    this.cellSize);
        } else {
            auraView = (AuraCellView) convertView;
        }
        // Positions past the page size return the cell unbound, so padding cells in a partial last
        // row keep whatever a recycled view last showed.
        if (pos < this.dataSource.sizeFor(selectedPage)) {
            Channel channel = ((Channel[]) this.dataSource.toArrayFor(selectedPage))[pos];
            auraView.setPosition(pos);
            auraView.setSize(this.cellSize);
            auraView.setImageMode(201);
            auraView.bindChannel(channel, pos);
            auraView.setTitle(channel.getName());
            auraView.setFollowingVisible(true);
            auraView.setFollowingSelected(channel.isLocallySubscribed());
        }
        return auraView;
    }

    @Override
	public boolean canExpand(int row, int rowSpan) {
        return true;
    }

    /**
     * Latest aura-count request. selectCell sets it, AuraCountCallback clears it on either
     * outcome, and prepareRow cancels it.
     */
    AuraCountAction pendingRequest = null;

    @Override
	public void selectCell(CollectionViewRow parent, int row, int position) {
        if (this.cellSize == null) {
            this.cellSize = gridView.getCellSize(0);
        }
        AuraDetailsView channelInfoView = (AuraDetailsView) parent
                .getDetailsLayout().getChildAt(0);
        // The details layout is inflated once per row; later selections rebind the existing view
        // at child 0.
        if (channelInfoView == null) {
            // inflate the layout
            LayoutInflater itemInflater = LayoutInflater.from(parent
                    .getContext());
            // Clears leftover children so that the inflated view becomes child 0.
            parent.getDetailsLayout().removeAllViewsInLayout();
            itemInflater.inflate(R.layout.rentatix_auradetailsview,
                    parent.getDetailsLayout());
            channelInfoView = (AuraDetailsView) parent.getDetailsLayout()
                    .getChildAt(0);
        }
        // Flattens the row and column into a list index: row 2, position 1 with 3 columns gives
        // 2*3+1 = 7.
        Channel selectedChannel = ((Channel[]) this.dataSource.toArrayFor(selectedPage))[row
                * columnCount + position];

        Resources res = this.context.getResources();
        // The icon is requested at 130 by 140 dp, converted to pixels.
        channelInfoView.bindChannel(selectedChannel, selectedChannel.getIconBitmap(
                (int) DisplayUtils.dpToPx(res, 130),
                (int) DisplayUtils.dpToPx(res, 140)));
        channelInfoView.setPosition(position);
        channelInfoView.setColumnCount(columnCount);

        // fetch the aura count
        this.pendingRequest = new AuraCountAction(selectedChannel
                .getChannelId(), new AuraCountCallback(this, selectedChannel,
                channelInfoView));
        // pendingRequest keeps only this newest request; any cancelling happens in prepareRow.
        DataManager.getInstance().execute(pendingRequest);

    }

    @Override
	public int getCellWidth() {
        // A fixed 160 dp, independent of the column count.
        return (int) DisplayUtils.dpToPx(this.context.getResources(), 160);
    }

    @Override
	public int getCellHeight() {
        // The grid's current width minus 25 dp in pixels, so the value follows the grid width
        // rather than the cell width.
        return (int) (this.gridView.getWidth() - DisplayUtils.dpToPx(this.context.getResources(), 25));
    }

    @Override
	public void prepareRow(CollectionViewRow itemView) {
        // Cancels the outstanding count request and resets pendingRequest before the row is
        // prepared.
        if (this.pendingRequest != null) {
            this.pendingRequest.cancel();
            this.pendingRequest = null;
        }
        // Requires the details layout to hold an AuraDetailsView at child 0, which selectCell
        // creates for the row.
        AuraDetailsView channelInfoView = (AuraDetailsView) itemView
                .getDetailsLayout().getChildAt(0);
        // Trigger a refresh for the channel icon
        channelInfoView.updateIcon();
    }

    @Override
	public void setRowExpanded(CollectionViewRow row, boolean expanded) {
    }

    @Override
	public void collapseRow(CollectionViewRow row) {
    }

    @Override
	public void removeRow(CollectionViewRow row) {
    }
    

	@Override
	public void setSelection(int pos) {
		this.selectedPage = pos;
	}

    @Override
	public boolean dispatchTouchEvent(MotionEvent e) {
        // let the gridview handle the touch event
        gridView.onTouchEvent(e);
        // Forwards the event to the grid but reports it as not consumed.
        return false;
    }

    @Override
	public int getSelection() {
        return selectedPage;
    }

    @Override
	public Object getInstance() {
        // Exposes the ChannelList itself.
        return dataSource;
    }

    @Override
	public <STORETYPE> void setAuras(List<STORETYPE> auras) {
        // nothing to do here
    }

	/**
	 * Only collapses the grid; cancelLoad cancels loading. Neither reloads data.
	 */
	@Override
	public void refresh() {
        // reset the grid to the deselected state
		gridView.collapse();
	}

	/**
	 * Delegates only to the data source; grid state and the selected page are untouched.
	 */
	public void cancelLoad() {
        // cancel loading in the data source
        dataSource.cancelLoad();
	}

}
