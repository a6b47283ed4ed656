/*
 * Controls the public toggle: a logged-out user cannot turn it on and sees a login prompt, while
 * for a logged-in user it pairs with privateToggle and reports each change through setPublic.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;

final class PublicAurasCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final AddNameAndSelectChannelActivity activity;
  
  PublicAurasCheckedListener(AddNameAndSelectChannelActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (!DataManager.getInstance().getSessionManager().isLoggedIn())
    {
      if (isChecked)
      {
        // Turning it back off re-enters this method with isChecked false, which does nothing while
        // logged out.
        this.activity.publicToggle.setChecked(false);
        if (this.activity.loginRequiredDialog == null) {
          AddNameAndSelectChannelActivity.showLoginRequired(this.activity, R.string.rentatix_must_logged_in_public_auras);
        }
        this.activity.loginRequiredDialog.show();
      }
    }
    else
    {
      // updatingToggles marks changes made by code; those skip the pairing logic and go straight
      // to setPublic.
      if (!this.activity.updatingToggles)
      {
        // A direct uncheck is undone and setPublic is skipped, so public is not switched off by
        // tapping it.
        if (!isChecked)
        {
          this.activity.updatingToggles = true;
          this.activity.publicToggle.setChecked(true);
          this.activity.updatingToggles = false;
          return;
        }
        this.activity.updatingToggles = true;
        this.activity.privateToggle.setChecked(false);
        this.activity.updatingToggles = false;
      }
      this.activity.setPublic(isChecked);
    }
  }
}
