package com.rentatix.rentatix2.addaura;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.views.AuraCellView;

/**
 * Builds grid cells from activity.overlayList. In MY mode an extra add cell sits at position 0.
 */
final class OverlayGridAdapter
  extends BaseAdapter
{
  private Pair<Integer, Integer> cellSize;
  final OverlaysActivity activity;
  
  private OverlayGridAdapter(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * The byte argument only selects this constructor. Its value is unused.
   */
  OverlayGridAdapter(OverlaysActivity activity, byte unused)
  {
    this(activity);
  }
  
  // In MY mode the first cell is the "add overlay" button, so positions are shifted by one.
  private int toOverlayIndex(int position)
  {
    return this.activity.getSelectMode() == OverlaysActivity.OVERLAY_SELECT_MODE.MY ? position - 1 : position;
  }
  
  @Override
  public final int getCount()
  {
    // With no list yet, the grid shows no cells.
    if (this.activity.overlayList == null) {
      return 0;
    }
    if (this.activity.getSelectMode() == OverlaysActivity.OVERLAY_SELECT_MODE.MY) {
      // The +1 is the add cell. For example, 10 overlays give 11 cells.
      return this.activity.overlayList.size() + 1;
    }
    return this.activity.overlayList.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    if (this.activity.overlayList == null) {
      return Integer.valueOf(0);
    }
    return this.activity.overlayList.get(toOverlayIndex(position));
  }
  
  @Override
  public final long getItemId(int position)
  {
    return 0L;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Cell size is fixed on the first getView as a square of grid width over column count. For
    // example, 450 / 3 gives 150 px. 450 is used while the grid has no width.
    if (this.cellSize == null)
    {
      int i;
      if ((this.activity.overlayGrid != null) && (this.activity.overlayGrid.getWidth() != 0)) {
        i = this.activity.overlayGrid.getWidth();
      } else {
        i = 450;
      }
      this.cellSize = new Pair<Integer, Integer>(Integer.valueOf(i / this.activity.numColumns), Integer.valueOf(i / this.activity.numColumns));
    }
    AuraCellView localAuraCellView;
    // Recycled cells are reused as they are. Only new cells get the dimmed background.
    if (convertView == null)
    {
      localAuraCellView = new AuraCellView(parent.getContext(), true, this.cellSize);
      localAuraCellView.setDimmedBackground();
    }
    else
    {
      localAuraCellView = (AuraCellView)convertView;
    }
    // The add cell clears its title, since a recycled cell may still hold an overlay name.
    if ((this.activity.getSelectMode() == OverlaysActivity.OVERLAY_SELECT_MODE.MY) && (position == 0))
    {
      localAuraCellView.setTitleHidden(true);
      localAuraCellView.setTitle("");
      localAuraCellView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.rentatix_add_overlay));
      localAuraCellView.setOnClickListener(new AddOverlayClickListener(this));
    }
    else if (position < getCount())
    {
      // Maps grid position to list index. For example, position 3 in MY mode is overlay 2.
      int j = toOverlayIndex(position);
      localAuraCellView.setTitleHidden(false);
      localAuraCellView.setPosition(position);
      localAuraCellView.setImageMode(203);
      if (this.activity.overlayList != null)
      {
        localAuraCellView.bindOverlay(this.activity.overlayList.get(j), position, this.activity.pendingUpload);
        localAuraCellView.setTitle(this.activity.overlayList.get(j).getName());
      }
      // The listener keeps the list index, not the grid position.
      localAuraCellView.setOnClickListener(new OverlayItemClickListener(this, j));
      if (this.activity.overlayList != null) {
        localAuraCellView.setCurrentId(this.activity.overlayList.get(j).getId());
      }
    }
    return localAuraCellView;
  }
}
