/*
 * Runs on a timer tick and hands the refresh work back to the activity's handler, so that the
 * posted RegisterDataTaskRunnable runs on the handler's thread and not on the timer's own thread.
 */
package com.rentatix.rentatix2.organizer;

import java.util.TimerTask;

final class AurasRefreshTask extends TimerTask
{
	final AurasActivity activity;
	
	AurasRefreshTask(AurasActivity activity)
	{
		this.activity = activity;
	}
		
	@Override
	public final void run()
	{
        // A fresh runnable is posted on each tick, so every run gets its own instance.
        activity.handler.post(new RegisterDataTaskRunnable(activity));
	}
}
