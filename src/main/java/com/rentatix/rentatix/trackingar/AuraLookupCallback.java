/*
 * Completes the aura lookup started by AugmentationEventDispatcher. On success it stores the aura,
 * executes a dated action keyed by the aura's uuid, and switches the activity to TRACKING,
 * upgrading to TRACKING_FULLSCREEN if an attach arrived while the lookup was pending. On either
 * outcome it clears pendingLookup, which TrackingFullscreenRunnable checks to decide whether
 * fullscreen can start at once.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DateKeyedAction;
import com.rentatix.rentatix.actions.FetchAuraAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.application.DataManager;

import java.util.Date;

final class AuraLookupCallback extends FetchAuraAction
{
	AuraLookupCallback(AugmentationEventDispatcher handler, String auraId, String linkId)
	{
		super(auraId);
		handler_ = handler;
		linkId_ = linkId;
	}
	
	@Override
	public final void onFinished(DataManagerAction source, Aura result)
	{
		Aura aura = result;

		handler_.activity_.pendingLookup = null;
		handler_.activity_.currentAura = aura;
		
		DateKeyedAction viewedAction = new DateKeyedAction(handler_.activity_.currentAura.getUuid(), new Date());
		DataManager.getInstance().execute(viewedAction);
		
		handler_.activity_.setTrackingState(TrackingState.TRACKING, false);				
		// TrackingFullscreenRunnable sets fullscreenPending when the attach came first; clearing
		// it here keeps the upgrade from repeating.
		if (handler_.activity_.fullscreenPending) {
			handler_.activity_.setTrackingState(TrackingState.TRACKING_FULLSCREEN, false);
			handler_.activity_.fullscreenPending=false;
		}
	}
	
	@Override
	public final void onFailed(DataManagerAction<Aura> source, ResourceString error)
	{
		handler_.activity_.pendingLookup = null;				
	}
	
	final AugmentationEventDispatcher handler_;
	final String linkId_;
}
