/*
 * Unticks the create-channel check box and closes the login alert. Unticking causes no login
 * prompt in CreateChannelCheckListener.
 */
package com.rentatix.rentatix2.organizer;

final class UncheckRunnable implements Runnable
{
	final CreateChannelActivity activity;
	
	UncheckRunnable(CreateChannelActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		activity.checkBox.setChecked(false);
		activity.closeLoginAlert();
	}
}
