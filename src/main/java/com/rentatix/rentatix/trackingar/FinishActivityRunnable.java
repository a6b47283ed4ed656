/*
 * Finishes the web activity; it is the action given to the cannot-load-link dialog.
 */
package com.rentatix.rentatix.trackingar;

final class FinishActivityRunnable implements Runnable
{
	FinishActivityRunnable(WebActivity activity)
	{
		activity_ = activity;
	}

	@Override
	public final void run()
	{
		activity_.finish();
	}
	
	final WebActivity activity_;
}
