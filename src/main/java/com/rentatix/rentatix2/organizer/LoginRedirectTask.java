/*
 * Opens the login and register screen as a sub-activity of the current tab group with request code
 * 100, then closes the login alert. The tab context is used so the intent is built inside the tab
 * host.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Context;
import android.content.Intent;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

final class LoginRedirectTask implements Runnable
{
	final ChannelInfoActivity activity;
	
	LoginRedirectTask(ChannelInfoActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		Context ctx = SimpleTabGroup.getTabContext(activity);
		final Intent intent = new  Intent(ctx, LoginAndRegisterActivity.class);
		SimpleTabGroup parent = SimpleTabGroup.getTabGroup(activity);
		parent.startSubActivity(intent, true, Integer.valueOf(100));
		// The alert is closed only after the sub-activity has been started.
		activity.closeLoginAlert();	
	}
}
