/*
 * Makes the filter toggles act like radio buttons. Checking one unchecks the others, selects this
 * listener's mode on the active source, refreshes it and updates the loading label. Unchecking
 * while suppressFilterChange is set re-checks the button, so one filter stays on.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
  
  final AurasActivity activity;
  final int viewId;
  final int mode;

  ToggleCheckListener(AurasActivity activity, int viewId, int mode) {
    this.activity = activity;
    this.viewId = viewId;
    this.mode = mode;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {

    if (!checked && activity.suppressFilterChange) { // can't go to 0 state
      ((ToggleButton) button).setChecked(true);

    } else if (checked) {
      // Cleared while the other filters are unchecked, so their listeners accept the uncheck
      // instead of re-checking themselves; it is set again right after.
      activity.suppressFilterChange = false;

      activity.uncheckOtherFilters(viewId);

      activity.suppressFilterChange = true;

      ((ModeSelector) activity.activeSource).setSelection(mode);
      activity.activeSource.refresh();

      activity.refreshLoadingLabel();
    }

  }
}
