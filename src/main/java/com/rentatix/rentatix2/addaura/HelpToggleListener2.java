/*
 * Shows the help tooltip overlay when the activity's help toggle is checked; unchecking does
 * nothing here.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.TooltipManager;

final class HelpToggleListener2
implements CompoundButton.OnCheckedChangeListener
{
  final AddNameAndSelectChannelActivity activity;

  HelpToggleListener2(AddNameAndSelectChannelActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (isChecked)
    {
      ((ToggleButton)activity.findViewById(R.id.rentatix_activity_title_help)).setClickable(false);
      // The title help toggle stays unclickable while the tooltip shows. The
      // ClearHelpToggleRunnable is set as the controller's callback before show() is called.
      TooltipManager.getController(activity).setCallback(new ClearHelpToggleRunnable(this.activity));
      TooltipManager.getView(activity).show();
    }
  }
}
