/*
 * Sends a privacy change when the public/private toggle moves. It locks the toggle until
 * PrivacyChangeCallback answers, and keeps the running action on the activity.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ChangeChannelPrivacyAction;
import com.rentatix.rentatix.application.DataManager;

final class PrivacyToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final ChannelInfoActivity activity;
	
	PrivacyToggleListener(ChannelInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Does nothing when the toggle already matches the channel. For example, a checked toggle
		// on a PUBLIC channel makes no request, which covers changes made from code.
		if ((isChecked == (activity.channel.getPrivacy() == ChannelPrivacy.PUBLIC)))
		{
			return;
		}
		activity.publicPrivateToggle.setClickable(false);
		ActionCallback callback = new PrivacyChangeCallback(this, isChecked);
		// Checked means PUBLIC and unchecked means PRIVATE.
		activity.privacyAction = new ChangeChannelPrivacyAction(activity.channel, (isChecked) ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE, callback);	
		DataManager.getInstance().execute(activity.privacyAction);
	}
}
