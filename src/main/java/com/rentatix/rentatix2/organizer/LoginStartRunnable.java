/*
 * Opens the login and register screen for a result with request code 101, then closes the
 * create-channel login alert. The login outcome comes back to the activity's result handler under
 * 101.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Intent;

final class LoginStartRunnable implements Runnable
{
	final CreateChannelActivity activity;
	
	LoginStartRunnable(CreateChannelActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
	   final Intent i = new Intent(activity, LoginAndRegisterActivity.class);
	   activity.startActivityForResult(i, 101);  
	   activity.closeLoginAlert();
	}
}
