/*
 * On each tab switch, updates the title for the new tab's tag, then rebinds the help toggle to
 * that same tag.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {
  
  final OrganizerTabActivity activity;

  TabChangeListener(OrganizerTabActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onTabChanged(String tag) {

    activity.updateTitle(tag);

    activity.setupHelpToggle(tag);

  }
}
