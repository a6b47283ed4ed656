/*
 * Clears the tracker's augmentations; AugmentationErrorRunnable queues it on the worker handler
 * after stopping the tracker.
 */
package com.rentatix.rentatix.trackingar;

final class CleanUpAugmentationsRunnable implements Runnable
{
	CleanUpAugmentationsRunnable(AugmentationErrorRunnable runnable)
	{
		runnable_ = runnable;
	}

	@Override
	public final void run()
	{
		runnable_.handler_.activity_.tracker.cleanUpAugmentations();
	}
	
	final AugmentationErrorRunnable runnable_;
}
