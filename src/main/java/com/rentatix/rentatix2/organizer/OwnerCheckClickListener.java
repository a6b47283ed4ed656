/*
 * Reacts to a click that needs a logged-in owner. When its check passes, it disables the share
 * button and shows dialog 20. Otherwise it shows the login dialog, which is built only the first
 * time it is needed.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.application.DataManager;

final class OwnerCheckClickListener implements View.OnClickListener
{
	final ChannelInfoActivity activity;
	
	OwnerCheckClickListener(ChannelInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) 
	{
		// The second operand is evaluated only when the user is not logged in.
		if (DataManager.getInstance().getSessionManager().isLoggedIn() || !DataManager.getInstance().getSessionManager().getUserId().equals(activity.channel.getCreatorId())) 
		{
			activity.shareButton.setEnabled(false);		
			activity.showDialog(20);			
		} 
		else 
		{			
			if (activity.loginDialog == null) 
			{
				ChannelInfoActivity.createLoginDialog(activity);
			}
			activity.loginDialog.show();
		}
	}
}
