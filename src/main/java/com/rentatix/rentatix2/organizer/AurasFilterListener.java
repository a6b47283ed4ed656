/*
 * Stops the user from unchecking the active major filter toggle on the auras screen. Checking a
 * toggle calls uncheckOtherMajorFilters, updates the label, posts collection updates and applies
 * the toggle's filter value to the grid.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

final class AurasFilterListener implements CompoundButton.OnCheckedChangeListener {
  final AurasActivity activity;
  final int           viewId, filterValue;
  
  AurasFilterListener(AurasActivity parent, int id, int value) {
    activity = parent;
    viewId = id;
    filterValue = value;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton b, boolean checked) {
    // If filtersReady is true, an uncheck is undone by checking the button again, so tapping the
    // active filter cannot clear it.
    if (!checked && activity.filtersReady) {
      ((ToggleButton) b).setChecked(true);
    } else if (checked) {
      activity.setMajorFiltersClickable(false);
      // With filtersReady false around uncheckOtherMajorFilters, any toggle unchecked meanwhile
      // stays unchecked.
      activity.filtersReady = false;
      AurasActivity.uncheckOtherMajorFilters(activity, viewId);
      activity.filtersReady = true;
      AurasActivity.updateLastUpdatedLabel(activity);
      AurasActivity.postCollectionUpdates(activity);
      activity.gridFlipper.applyFilter(filterValue);
    }
  }
}
