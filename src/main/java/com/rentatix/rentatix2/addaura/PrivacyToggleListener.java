package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

import com.rentatix.rentatix.application.DataManager;

/**
 * Keeps the public and private toggles consistent.
 */
final class PrivacyToggleListener
implements CompoundButton.OnCheckedChangeListener
{
  final AddNameAndSelectChannelActivity activity;

  PrivacyToggleListener(AddNameAndSelectChannelActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (!DataManager.getInstance().getSessionManager().isLoggedIn())
    {
      // Without a login, private cannot be switched off and is checked again.
      if (!isChecked) {
        button.setChecked(true);
      }
    }
    // the flag guards against re-entry while the toggles are being updated
    else if (!activity.updatingToggles)
    {
      // A toggle turned off checks public, and one turned on unchecks public.
      if (!isChecked)
      {
        activity.updatingToggles = true;
        activity.publicToggle.setChecked(true);
        activity.updatingToggles = false;
      }
      else
      {
        // Private checked: public goes off, and its listener makes the aura private.
        activity.updatingToggles = true;
        activity.publicToggle.setChecked(false);
        activity.updatingToggles = false;
      }
    }
  }
}
