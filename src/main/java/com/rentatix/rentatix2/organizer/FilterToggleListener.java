/*
 * Keeps one find-result filter toggle selected. Unchecking the active toggle is undone; checking
 * another toggle unchecks the rest, stores its filter value in the adapter and refreshes the list.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

final class FilterToggleListener implements CompoundButton.OnCheckedChangeListener {
  final FindResultsAdapter adapter;
  final int                viewId, filterValue;
  
  FilterToggleListener(FindResultsAdapter parent, int vid, int val) {
    adapter = parent;
    viewId = vid;
    filterValue = val;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton b, boolean checked) {
    if (!checked && adapter.filterChanging) {
      ((ToggleButton) b).setChecked(true);
    } else if (checked) {
      // filterChanging is false only while the other toggles are being unchecked, so those
      // unchecks reach this listener without being reverted.
      adapter.filterChanging = false;
      adapter.uncheckOtherFilters(viewId);
      adapter.filterChanging = true;
      adapter.currentFilter = filterValue;
      adapter.notifyDataSetChanged();
    }
  }
}
