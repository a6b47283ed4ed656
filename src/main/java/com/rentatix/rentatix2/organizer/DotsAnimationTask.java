package com.rentatix.rentatix2.organizer;

final class DotsAnimationTask implements Runnable
{
	final ChannelInfoActivity activity;
	
	DotsAnimationTask(ChannelInfoActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		// Reposts itself every 800 ms until autoScroll is false.
		if (activity.autoScroll)
		{
			// cycles the like button text through zero to three dots
			final int nDots = activity.scrollOffset % 4;
			// An offset of 6 gives 2 dots, ". . ".
			activity.likeButton.setText(new String(new char[nDots]).replace("\0", ". "));
			activity.scrollOffset++;
			activity.handler.postDelayed(activity.scrollRunnable, 800L);
		}
	}
}
