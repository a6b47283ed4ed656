/*
 * Shows the help screen over PositionOverlayActivity when the title help toggle is checked, with
 * ClearHelpToggleRunnable resetting the toggle when help closes.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.TooltipManager;

final class PositionHelpToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final PositionOverlayActivity activity;
  
  PositionHelpToggleListener(PositionOverlayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // Unchecking does nothing here; the toggle is made unclickable while help is up, and the close
    // hook unchecks it and makes it clickable again.
    if (isChecked)
    {
      ((ToggleButton)this.activity.findViewById(R.id.rentatix_activity_title_help)).setClickable(false);
      TooltipManager.getHelp(this.activity).setOnClose(new ClearHelpToggleRunnable(this.activity));
      TooltipManager.getHelpScreen(this.activity).show();
    }
  }
}
