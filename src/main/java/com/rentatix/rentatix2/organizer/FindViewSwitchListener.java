/*
 * Reacts to the find view toggle by making the toggle unclickable and telling the search panel to
 * switch to the by-location view when checked, or to the all view otherwise.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

final class FindViewSwitchListener implements CompoundButton.OnCheckedChangeListener {
  final FindActivity   activity;

  FindViewSwitchListener(FindActivity parent) {
    activity = parent;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // switch active view
    activity.viewToggle.setClickable(false);
    String newView = isChecked ? "findbylocationview"
        : "findallview";
    activity.searchPanel.onViewChanged(newView);
  }
}
