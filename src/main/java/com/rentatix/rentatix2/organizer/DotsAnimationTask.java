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
		// Reposts itself every 800 ms until dotsAnimating is false.
		if (activity.dotsAnimating)
		{
			// cycles the like button text through zero to three dots
			final int nDots = activity.dotsStep % 4;
			// A step of 6 gives 2 dots, ". . ".
			activity.likeButton.setText(new String(new char[nDots]).replace("\0", ". "));
			activity.dotsStep++;
			activity.handler.postDelayed(activity.dotsRunnable, 800L);
		}
	}
}
