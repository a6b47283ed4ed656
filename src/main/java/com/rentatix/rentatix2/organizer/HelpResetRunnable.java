/*
 * Close callback for the help screen opened by HelpToggleListener. It unchecks the title help
 * toggle and makes it clickable again, undoing the lock taken when help opened.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.ToggleButton;

import com.rentatix.rentatix.R;

final class HelpResetRunnable implements Runnable {
  
  final HelpToggleListener owner;

  HelpResetRunnable(HelpToggleListener owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    ((ToggleButton) owner.activity.findViewById(R.id.rentatix_activity_title_help))
    .setChecked(false);
  
  ((ToggleButton) owner.activity.findViewById(R.id.rentatix_activity_title_help))
    .setClickable(true);
  }
}
