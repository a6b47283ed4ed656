/*
 * Feeds the activity's overlay grid with AuraCellView cells, while OverlaysLoadCallback fills
 * activity.overlayList page by page and notifies this adapter. Taps go through
 * AddOverlayClickListener and OverlayItemClickListener, which reach the activity through this
 * adapter's activity field.
 */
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
  /**
   * Square cell size in pixels, computed on the first getView and then reused, so later changes to
   * the grid width do not resize cells.
   */
  private Pair<Integer, Integer> cellSize;
  final OverlaysActivity activity;
  
  private OverlayGridAdapter(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  OverlayGridAdapter(OverlaysActivity activity, byte unused)
  {
    this(activity);
  }
  
  // In MY mode the first cell is the "add overlay" button, so positions are shifted by one.
  private int toOverlayIndex(int position)
  {
    // Example: in MY mode position 3 maps to overlayList index 2; in LIBRARY mode it stays 3.
    return this.activity.getSelectMode() == OverlaysActivity.OVERLAY_SELECT_MODE.MY ? position - 1 : position;
  }
  
  @Override
  public final int getCount()
  {
    // With no list loaded the count is 0 in every mode, so MY mode shows no add cell until the
    // first page arrives.
    if (this.activity.overlayList == null) {
      return 0;
    }
    if (this.activity.getSelectMode() == OverlaysActivity.OVERLAY_SELECT_MODE.MY) {
      // One extra position for the add cell: 10 overlays give 11 positions.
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
    // The 450 fallback applies while the grid is missing or not yet measured; a 720-pixel grid
    // with 4 columns gives cells of 180 by 180.
    if (this.cellSize == null)
    {
      int gridWidth;
      if ((this.activity.overlayGrid != null) && (this.activity.overlayGrid.getWidth() != 0)) {
        gridWidth = this.activity.overlayGrid.getWidth();
      } else {
        gridWidth = 450;
      }
      this.cellSize = new Pair<Integer, Integer>(Integer.valueOf(gridWidth / this.activity.numColumns), Integer.valueOf(gridWidth / this.activity.numColumns));
    }
    AuraCellView cell;
    // Only new cells get the dimmed background; a recycled convertView already has it from when it
    // was created.
    if (convertView == null)
    {
      cell = new AuraCellView(parent.getContext(), true, this.cellSize);
      cell.setDimmedBackground();
    }
    else
    {
      cell = (AuraCellView)convertView;
    }
    if ((this.activity.getSelectMode() == OverlaysActivity.OVERLAY_SELECT_MODE.MY) && (position == 0))
    {
      cell.setTitleHidden(true);
      cell.setTitle("");
      cell.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.rentatix_add_overlay));
      cell.setOnClickListener(new AddOverlayClickListener(this));
    }
    else if (position < getCount())
    {
      int index = toOverlayIndex(position);
      cell.setTitleHidden(false);
      cell.setPosition(position);
      cell.setImageMode(203);
      if (this.activity.overlayList != null)
      {
        cell.bindOverlay(this.activity.overlayList.get(index), position, this.activity.pendingUpload);
        cell.setTitle(this.activity.overlayList.get(index).getName());
      }
      // Each bind sets a fresh listener holding the index computed above, replacing whatever a
      // recycled cell carried from its previous position.
      cell.setOnClickListener(new OverlayItemClickListener(this, index));
      if (this.activity.overlayList != null) {
        cell.setCurrentId(this.activity.overlayList.get(index).getId());
      }
    }
    return cell;
  }
}
