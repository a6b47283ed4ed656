/*
 * Enters fullscreen tracking on attach only when the aura lookup has started and finished.
 * Otherwise it sets fullscreenPending so that AuraLookupCallback enters fullscreen when the lookup
 * completes.
 */
package com.rentatix.rentatix.trackingar;

final class TrackingFullscreenRunnable implements Runnable {

	TrackingFullscreenRunnable(AugmentationEventDispatcher handler) {
		handler_ = handler;
	}

	@Override
	public final void run()
	{
		if (handler_.activity_.lookupStarted && handler_.activity_.pendingLookup == null) {
			handler_.activity_.setTrackingState(TrackingState.TRACKING_FULLSCREEN, false);
			handler_.activity_.fullscreenPending=false;
		} else {
			handler_.activity_.fullscreenPending=true;
		}
	}

	final AugmentationEventDispatcher handler_;
}
