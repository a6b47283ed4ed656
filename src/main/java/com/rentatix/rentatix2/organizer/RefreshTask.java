/*
 * Closes the login alert of the channel info screen when run.
 */
package com.rentatix.rentatix2.organizer;

final class RefreshTask implements Runnable
{
	final ChannelInfoActivity activity;
	
	RefreshTask(ChannelInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.closeLoginAlert();
	}
}
