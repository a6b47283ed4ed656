/*
 * Adapts an AuraCollection to an expandable grid. The row count comes from dividing the aura count
 * into columns: 3 by default, or 4 on tablets after adjustForTablet. Each cell view is filled from
 * the aura at its index, and selecting a cell binds an AuraDetailsView inside that row. The cell
 * size is fetched lazily from the grid view on first use. Between startCollecting and
 * releaseBitmaps, a RowBitmapCollector copies row bitmaps into bitmapCache. getRowView uses a
 * cached bitmap, looked up by aura uuid, before falling back to binding the aura.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.cells.CollectionViewRow;
import com.rentatix.rentatix2.loader.DisplayUtils;
import com.rentatix.rentatix2.views.AuraCellView;
import com.rentatix.rentatix2.views.AuraDetailsView;
import com.rentatix.rentatix2.views.RefreshableAKExpandableGridView;
import com.rentatix.rentatix2.views.ViewFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AuraGridAdapter implements AuraCollectionView, ModeSelector {

  final Context m_Context;
  /**
   * Selected page index, read and written through getSelection and setSelection.
   */
  int page;

  private final AuraCollection auraData;

  private final RefreshableAKExpandableGridView m_AuraGridView;
  private final boolean isTablet;

  /**
   * Cells per row. Every row count and data index calculation multiplies or divides by it.
   */
  private int columns;
  /**
   * Grid cell size. getRowView and selectCell fetch it while it is null; adjustForTablet replaces
   * it.
   */
  private Pair<Integer, Integer> cellMetrics = null;

  /**
   * Bitmaps gathered by RowBitmapCollector and looked up by aura uuid. getRowView removes an entry
   * when it uses it, so each bitmap is shown once.
   */
  final HashMap<String, Bitmap> bitmapCache;
  private final ViewFilter viewVisitor = new RowBitmapCollector(this);
  /**
   * Gate for RowBitmapCollector, true from startCollecting until releaseBitmaps.
   */
  boolean loading;

  public AuraGridAdapter(
      final Context context,
      final RefreshableAKExpandableGridView gridView,
      final int page) {

    m_AuraGridView = gridView;
    m_Context = context;
    this.page = page;

    this.auraData = new AuraCollection(this);
    this.bitmapCache = new HashMap<String, Bitmap>();

    this.columns = 3;

    this.isTablet = DisplayUtils.isTablet(m_Context);
  }

  /**
   * On a tablet, switches to four columns and refetches the cell size, replacing any cached size.
   * On a phone nothing changes.
   */
  public final void adjustForTablet() {
    if (this.isTablet) {
      this.columns = 4;
      this.cellMetrics = this.m_AuraGridView.getCellSize(0);
    }
  }

  @Override
  public final void setSelection(int index) {
    this.page = index;
  }

  @Override
  public final int getSelection() {
    return this.page;
  }

  @Override
  public final void setCurrentRow(int i) { }

  @Override
  public final int getTotalCount() {
    return this.auraData.getCount();
  }

  @Override
  public final int getRowCount() {
    // Ceiling division: 7 auras in 3 columns give 7 / 3 = 2 full rows plus 1 partial row, so 3
    // rows. 6 auras give exactly 2, and 0 auras give 0.
    if (this.auraData.getCount() % this.columns == 0) {
      return (this.auraData.getCount() / this.columns);
    }
    return (this.auraData.getCount() / this.columns) + 1;
  }

  @Override
  public final int getRowSpan(int currentIndex) {
    return this.columns;
  }

  @Override
  public final View getRowView(int index, View reuse, ViewGroup parent) {
    if (this.cellMetrics == null) {
      this.cellMetrics = this.m_AuraGridView.getCellSize(0);
    }
    AuraCellView auraCell;
    if (reuse == null) {
      auraCell = new AuraCellView(parent.getContext(), false, this.cellMetrics);
    } else {
      auraCell = (AuraCellView) reuse;
    }

    // index is a position in the aura array. Past its end the cell is left unbound and the grid
    // view is told to collapse.
    if (index < auraData.toAuraArray().length) {
      Aura currentAura = auraData.toAuraArray()[index];

      auraCell.setPosition(index);
      auraCell.setSize(this.cellMetrics);

      // A bitmap collected from an earlier row is used once and removed from the cache; otherwise
      // the cell loads the aura itself.
      if (this.bitmapCache.containsKey(currentAura.getUuid())) {
        auraCell.setThumbnail(this.bitmapCache.remove(currentAura.getUuid()));
      } else {
        auraCell.bindAura(currentAura, index);
      }

      auraCell.setTitle(currentAura.getName());
      auraCell.setCurrentId(currentAura.getUuid());
    } else {
      this.m_AuraGridView.collapse();
    }
    auraCell.setFollowingVisible(false);
    return auraCell;
  }

  @Override
  public final int getCellWidth() {
    return (int) DisplayUtils.dpToPx(m_Context.getResources(), 180);
  }

  @Override
  public final int getCellHeight() {
    // Derived from the grid's current width minus 25dp, so it follows the grid's measured width.
    return (int) (this.m_AuraGridView.getWidth() - DisplayUtils.dpToPx(m_Context.getResources(), 25));
  }

  @Override
  public final boolean canExpand(final int dataIndex, final int columnIndex) {
    return true;
  }

  @Override
  public final void selectCell(final CollectionViewRow row, final int index, final int column) {
    if (this.cellMetrics == null) {
      this.cellMetrics = this.m_AuraGridView.getCellSize(0);
    }
    // getChildAt returns null while the details area is empty, so the first selection inflates the
    // layout and later selections reuse it.
    AuraDetailsView auraDetailsLayout = (AuraDetailsView) row.getDetailsLayout().getChildAt(0);

    if (auraDetailsLayout == null) {
      final LayoutInflater layoutInflater = LayoutInflater.from(row.getContext());
      row.getDetailsLayout().removeAllViewsInLayout();
      layoutInflater.inflate(R.layout.rentatix_auradetailsview, row.getDetailsLayout());
      auraDetailsLayout = (AuraDetailsView) row.getDetailsLayout().getChildAt(0);
    }

    // The data index is row * columns + column. With 3 columns, row 2 column 1 gives 7, so a list
    // of 7 or fewer auras has no aura there and the grid collapses.
    if (auraData.toAuraArray().length <=
        (this.columns * index) + column) {
      this.m_AuraGridView.collapse();
    } else {
      auraDetailsLayout.bindAura(this.auraData.toAuraArray()[(this.columns * index) + column],
                                 this.auraData.toAuraArray()[(this.columns * index) + column].getChannelId(),
                                 (int) DisplayUtils.dpToPx(m_Context.getResources(), 140));
      auraDetailsLayout.setPosition(column);
      auraDetailsLayout.setColumnCount(this.columns);
    }
  }

  @Override
  public final void prepareRow(final CollectionViewRow row) {
    // Expects selectCell to have already inflated the details view into this row.
    final AuraDetailsView auraDetailsLayout = (AuraDetailsView) row.getDetailsLayout().getChildAt(0);
    auraDetailsLayout.updateIcon();
  }

  @Override
  public final void setRowExpanded(final CollectionViewRow row, final boolean expanded) {
    // do nought
  }

  @Override
  public final void collapseRow(final CollectionViewRow row) {
    // do nought
  }

  @Override
  public final void removeRow(final CollectionViewRow row) {
    // do nought
  }

  @Override
  public final boolean dispatchTouchEvent(final MotionEvent event) {
    // Forwards the event to the grid view and reports it as not consumed.
    this.m_AuraGridView.onTouchEvent(event);
    return false;
  }

  @Override
  public final Object getInstance() {
    // AuraUpdateRunnable casts this back to AuraCollection to add auras.
    return this.auraData;
  }

  @Override
  public final <STORETYPE> void setAuras(List<STORETYPE> auras) {
    // The raw cast drops the type parameter, so element types are not checked here.
    auraData.setAuras((List) auras);
  }

  @Override
  public final void refresh() {
    this.m_AuraGridView.collapse();
  }

  public final void startCollecting() {
    this.loading = true;
    // Installs the collector as the grid's filter; it stores bitmaps only while loading is true.
    this.m_AuraGridView.setListener(this.viewVisitor);
  }

  public final void releaseBitmaps() {
    this.loading = false;
    // loading is already false, so the collector stops adding entries. Each cached bitmap not yet
    // recycled is recycled, then the cache is emptied.
    for (final Map.Entry<String, Bitmap> entry : this.bitmapCache.entrySet()) {
      if (entry.getValue() != null && !entry.getValue().isRecycled()) {
        entry.getValue().recycle();
      }
    }
    this.bitmapCache.clear();
  }
}
