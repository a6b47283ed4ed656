/*
 * Handles a tracking error on the UI thread: stops the tracker, queues augmentation clean-up on
 * the worker handler, then shows the tracking-error dialog.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

final class AugmentationErrorRunnable implements Runnable
{
	AugmentationErrorRunnable(AugmentationEventDispatcher handler)
	{
		handler_ = handler;
	}

	@Override
	public final void run()
	{
		handler_.activity_.tracker.trackerStop();
		handler_.activity_.workerHandler.enqueue(new CleanUpAugmentationsRunnable(this));
		handler_.activity_.showDialog(R.string.rentatix_augErrorTracking);
	}
	
	final AugmentationEventDispatcher handler_;
}
