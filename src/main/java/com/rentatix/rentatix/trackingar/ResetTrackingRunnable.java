/*
 * Returns the activity to detection after an augmentation resigns, by clearing attached and the
 * current aura and then setting DETECTING.
 */
package com.rentatix.rentatix.trackingar;

final class ResetTrackingRunnable implements Runnable
{
	ResetTrackingRunnable(AugmentationEventDispatcher handler)
	{
		handler_ = handler;
	}

	@Override
	public final void run()
	{
		handler_.activity_.attached = false;
		handler_.activity_.currentAura = null;
		handler_.activity_.setTrackingState(TrackingState.DETECTING, true);
	}

	final AugmentationEventDispatcher handler_;
}
