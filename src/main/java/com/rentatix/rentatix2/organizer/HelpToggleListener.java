/*
 * Opens help when the title help toggle is checked. It locks the toggle and registers
 * HelpResetRunnable as the close callback for the help of the current activity inside the tab
 * named by tag. It then shows that activity's help screen.
 */
package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.TooltipManager;

final class HelpToggleListener implements CompoundButton.OnCheckedChangeListener {
  
  final OrganizerTabActivity activity;
  final String tag;

  HelpToggleListener(OrganizerTabActivity activity, String tag) {
    this.activity = activity;
    this.tag = tag;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton view, boolean checked) {
    // Unchecking does nothing here; the toggle goes back to unchecked only through
    // HelpResetRunnable when help closes.
    if (checked) {

      ((ToggleButton) activity.findViewById(R.id.rentatix_activity_title_help))
          .setClickable(false);

      // Both lookups go through the tab's ActivityGroup to its current child, so help targets the
      // screen now shown inside that tab.
      TooltipManager
          .getHelp(((ActivityGroup) activity.getLocalActivityManager().getActivity(tag))
              .getLocalActivityManager().getCurrentActivity())
          .setOnClose(new HelpResetRunnable(this));

      TooltipManager
          .getHelpScreen(((ActivityGroup) activity
              .getLocalActivityManager().getActivity(tag))
              .getLocalActivityManager().getCurrentActivity()).show();
    }

  }
}
