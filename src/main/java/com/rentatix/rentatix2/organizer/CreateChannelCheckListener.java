/*
 * Asks the user to log in when the create-channel check box is ticked without a session. Unticking
 * does nothing. The login alert is built on first need and reused after that.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;

final class CreateChannelCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final CreateChannelActivity activity;
	
	CreateChannelCheckListener(CreateChannelActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked && !DataManager.getInstance().getSessionManager().isLoggedIn())
		{
		   // The alert is created only once, so later ticks show the same alert.
		   if (activity.loginAlert == null)
		   {
			   activity.buildLoginAlert(R.string.rentatix_must_logged_in_add_channel);
		   }
		   activity.loginAlert.show(); 
		}
	}
}
