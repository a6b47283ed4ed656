/*
 * Shows the cannot-load-link dialog; the dispatcher posts it to the UI thread when no app opens a
 * link.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

final class CannotLoadLinkRunnable implements Runnable
{
	CannotLoadLinkRunnable(AugmentationEventDispatcher handler)
	{
		handler_ = handler;
	}

	@Override
	public final void run()
	{
		handler_.activity_.showDialog(R.string.rentatix_cannotloadlinkerror);
	}

	final AugmentationEventDispatcher handler_;
}
