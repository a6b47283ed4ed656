/*
 * Resets the title help toggle after a help screen closes: it unchecks the toggle, then makes it
 * clickable again, undoing what the help toggle listeners did when it was checked.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;

final class ClearHelpToggleRunnable
  implements Runnable
{
  final Activity activity;
  
  ClearHelpToggleRunnable(Activity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    ((ToggleButton)this.activity.findViewById(R.id.rentatix_activity_title_help)).setChecked(false);
    ((ToggleButton)this.activity.findViewById(R.id.rentatix_activity_title_help)).setClickable(true);
  }
}
