/*
 * Backs the find screen's result list. Rows come from a SearchController, filtered by the selected
 * toggle (101 all, 102 auras, 103 channels), and an empty-state label explains an empty list.
 * notifyDataSetChanged always re-runs updateEmptyState, and FilterToggleListener relies on that
 * after it changes currentFilter. FindRecycleListener can keep the icons of scrapped rows in
 * bitmapCache, and getView hands them back. resetViews forces a zero count while it reclaims
 * views, and performSearch clears the model before notifying it.
 */
package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.loader.DisplayUtils;
import com.rentatix.rentatix2.loader.FindAdapter;
import com.rentatix.rentatix2.loader.SearchController;
import com.rentatix.rentatix2.views.RentatixBasicListView;
import com.rentatix.rentatix2.views.FindResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * List view adapter for the find activity
 * 
 */
public final class FindResultsAdapter extends FindAdapter implements FindAdapterControl {
  /**
   * Indexed by currentFilter - 101, so the order must follow filter values 101, 102 and 103; for
   * example, filter 103 picks the no-channels message.
   */
  private static final int[] emptyMessages = { R.string.rentatix_search_no_results,
      R.string.rentatix_search_no_auras, R.string.rentatix_search_no_channels };
  /**
   * While true, FilterToggleListener re-checks a toggle the user unchecks. It is made false only
   * while sibling toggles are being unchecked.
   */
  boolean                    filterChanging;
  private final LinearLayout filterBar;
  private final int          padding;
  private final TextView     emptyText;
  private final EditText     searchInput;
  /**
   * The search controller responsible for performing searches and providing search results
   */
  private final SearchController searchModel;
  private final RentatixBasicListView listView;
  private Context            context;
  /**
   * When true, scrapped rows hand their icon bitmaps to bitmapCache instead of recycling them.
   */
  boolean                        cacheEnabled;
  /**
   * Keys come from a scrapped row's current id and are looked up by aura uuid or channel id.
   * getView removes an entry when it reuses it, and disableCache recycles and clears whatever is
   * left.
   */
  final HashMap<String, Bitmap> bitmapCache;
  /**
   * While false, an empty list shows the search prompt; while true, it shows the current filter's
   * no-results message.
   */
  boolean                        showingEmpty = false;
  /**
   * While true, getCount returns 0 and getView returns null.
   */
  private boolean refreshing           = false;
  private final Handler emptyHandler   = new Handler();
  /**
   * The selected filter value, from 101 to 103; the toggle for 101 is checked at construction.
   */
  int                            currentFilter = 101;
  
  /**
   * Creates an adapter for a search results list
   * 
   * @param list The list to attach to
   * @param search The search box to link to
   * @param filter The filter toggle bar to link to
   * @param empty The empty text view to link to
   * @param parentContext The parent context
   */
  public FindResultsAdapter(final RentatixBasicListView list, final EditText search,
      final LinearLayout filter, final TextView empty, final Context parentContext) {
    context = parentContext;
    filterBar = (LinearLayout) filter.findViewById(R.id.rentatix_find_filter_parent);
    listView = list;
    padding = (int) DisplayUtils.toPixels(context.getResources(), 5);
    emptyText = empty;
    listView.setPadding(padding, 0, padding, 0);
    bitmapCache = new HashMap<String, Bitmap>();
    searchInput = search;
    
    // Only the toggle whose value equals currentFilter starts checked, and each of the three
    // toggles gets a FilterToggleListener.
    setupFilterToggle(R.id.rentatix_find_filter_all, 101);
    setupFilterToggle(R.id.rentatix_find_filter_auras, 102);
    setupFilterToggle(R.id.rentatix_find_filter_channels, 103);
    
    searchModel = new SearchController(context, searchInput, listView);
    listView.setRecyclerListener(new FindRecycleListener(this));
    // The adapter is attached last because the list may call getCount, which reads searchModel.
    listView.setAdapter(this);
  }
  
  /**
   * Perform a search
   */
  @Override
  public final void performSearch() {
    // Empty input does nothing. Otherwise showingEmpty is reset so the prompt shows instead of a
    // stale message, and the list is redrawn empty before searchModel.notifyChanged is called.
    if (!searchInput.getText().toString().equals("")) {
      ((FindActivity) context).setSearching(true);
      showingEmpty = false;
      searchModel.clearAll();
      notifyDataSetChanged();
      searchModel.notifyChanged();
    }
  }
  
  /**
   * Clean up the currently loaded results
   */
  @Override
  public final void resetViews() {
    // Caching is disabled first so that reclaimed rows passing through FindRecycleListener recycle
    // their icons instead of filling the cache. refreshing makes getCount return 0 during the
    // notifyDataSetChanged that follows.
    disableCache();
    refreshing = true;
    listView.setScrollContainer(false);
    ArrayList<View> reclaimed = new ArrayList<View>();
    listView.reclaimViews(reclaimed);
    notifyDataSetChanged();
    refreshing = false;
    if (searchModel != null)
      searchModel.cancelSearch();
  }
  
  /**
   * Setup a filter toggle
   * 
   * @param id the UI element ID
   * @param filter filter ID
   */
  private void setupFilterToggle(int id, int filter) {
    // The initial toggle is checked before its listener is attached. filterChanging is held false
    // while its siblings are unchecked so any listener already attached lets those unchecks stand.
    if (filter == currentFilter) {
      ((ToggleButton) filterBar.findViewById(id)).setChecked(true);
      filterChanging = false;
      uncheckOtherFilters(id);
      filterChanging = true;
    }
    ((ToggleButton) filterBar.findViewById(id))
        .setOnCheckedChangeListener(new FilterToggleListener(this, id, filter));
  }
  
  /**
   * Uncheck all other filter toggles
   * 
   * @param id the UI element ID
   */
  void uncheckOtherFilters(int id) {
    // Every child of filterBar is cast to ToggleButton, so the bar must hold only toggles; the
    // child with the given id is left as it is.
    for (int ii = 0; ii < filterBar.getChildCount(); ii++) {
      View filter = filterBar.getChildAt(ii);
      if (filter.getId() != id)
        ((ToggleButton) filter).setChecked(false);
    }
  }
  
  @Override
  public final void notifyDataSetChanged() {
    super.notifyDataSetChanged();
    updateEmptyState();
  }
  
  @Override
  public final void updateEmptyState() {
    // Example: with filter 102 and channels found but no auras, the count is 0 and showingEmpty is
    // false while the model size is above 0. showingEmpty therefore becomes true, and the second
    // pass shows the no-auras message.
    if (getCount() <= 0) {
      if (showingEmpty) {
        emptyText.setText(emptyMessages[currentFilter
            - 101]);
        // When the whole model is empty, one delayed EmptyStateRunnable replaces any earlier one.
        // After 3500 ms it turns showingEmpty off and recomputes, which swaps the no-results text
        // for the prompt.
        if (searchModel.size() == 0) {
          // Schedule a one-shot to clear the EmptyDisplay in 3.5 seconds
          emptyHandler.removeCallbacksAndMessages(null);
          emptyHandler.postDelayed(new EmptyStateRunnable(this),
              3500L);
        }
      } else if (searchModel.size() > 0) {
        showingEmpty = true;
        updateEmptyState();
      } else
        emptyText.setText(R.string.rentatix_search_rentatix);
    } else {
      // Visible rows clear the text and set showingEmpty, so a later empty result shows a
      // no-results message instead of the prompt.
      showingEmpty = true;
      emptyText.setText(null);
    }
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    FindResultView row = null;
    if (!refreshing) {
      if (convertView == null)
        row = (FindResultView) LayoutInflater.from(parent.getContext())
            .inflate(R.layout.rentatix_find_result_row, null);
      else
        row = (FindResultView) convertView;
      
      // position indexes the same filtered array that getCount measures.
      Object item = searchModel.toArrayFor(currentFilter)[position];
      if (item instanceof Aura) {
        Bitmap icon = null;
        // A cached icon is removed from the cache when it is taken, so it goes to one row only.
        if (bitmapCache.containsKey(((Aura) item).getUuid()))
          icon = bitmapCache.remove(((Aura) item).getUuid());
        // A reused row may still hold a channel, so the channel is cleared before the aura is set.
        row.setChannel(null, null);
        row.setAura((Aura) item, icon);
      } else if (item instanceof Channel) {
        Bitmap icon = null;
        if (bitmapCache.containsKey(((Channel) item).getChannelId()))
          icon = bitmapCache.remove(((Channel) item).getChannelId());
        // Likewise, any earlier aura is cleared before the channel is set.
        row.setAura(null, null);
        row.setChannel((Channel) item, icon);
      }
    }
    return row;
  }
  
  @Override
  public final int getCount() {
    return refreshing ? 0 : searchModel.toArrayFor(currentFilter).length;
  }
  
  @Override
  public final Object getItem(int position) {
    // getView reads items directly from searchModel rather than through getItem.
    return null;
  }
  
  @Override
  public final long getItemId(int position) {
    return 0;
  }
  
  @Override
  public final void setActivityGroup(ActivityGroup parent) {
    context = parent;
  }
  
  public final void enableCache() {
    cacheEnabled = true;
  }
  
  public final void disableCache() {
    cacheEnabled = false;
    
    // Null or already recycled bitmaps are skipped; every other cached bitmap is recycled before
    // the map is emptied.
    for (Map.Entry<String,Bitmap> entry : bitmapCache.entrySet()) {
      if (entry != null && entry.getValue() != null && !entry.getValue().isRecycled())
        entry.getValue().recycle();
    }
    bitmapCache.clear();
  }
  
  @Override
  public final void refresh() {
    // Only sets the flag, so the next empty state shows a no-results message; this call does not
    // redraw the list.
    showingEmpty = true;
  }
}
