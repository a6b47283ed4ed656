/*
 * Map overlay item for one aura, placed at the aura's integer latitude and longitude, with the
 * aura name as title and the channel name as snippet. getMarker picks a pin drawable: the my-auras
 * pin when a user is signed in and owns the aura, otherwise the following pin if the aura is
 * subscribed, otherwise null.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public final class AuraOverlayItem extends OverlayItem {
	
	private final Aura aura;

	private final Context context;

	public AuraOverlayItem(Aura aura, Context context) {
		super(
				new GeoPoint(aura.getLocation().getLatitudeInt(), aura.getLocation().getLongitudeInt()),
				aura.getName(), aura.getChannelName());
		this.aura = aura;
		this.context = context;
	}
	
	public Drawable getMarker(int state) {

		Drawable marker = null;
		// Ownership only counts with a non-null user id, so a signed-out user's owned and
		// subscribed aura gets the following pin.
		if (DataManager.getInstance().getSessionManager().getUserId() != null && this.aura.isOwned()) {
			// set the icon based on who owns it and our owned/subscribed status
			marker = this.context.getResources().getDrawable(R.drawable.rentatix_pindrop_myauras);
			// The bounds centre the pin horizontally and put its bottom edge on the point: a 40x60
			// drawable spans -20..20 across and -60..0 down, so the tip lands on the location.
			marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker
					.getIntrinsicHeight(),
					marker.getIntrinsicWidth() / 2, 0);
			
			setState(marker, state);
			
		} else if (this.aura.isSubscribed()) {
			marker = this.context.getResources().getDrawable(R.drawable.rentatix_pindrop_following);					
			marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker
					.getIntrinsicHeight(),
					marker.getIntrinsicWidth() / 2, 0);
			
			setState(marker, state);
		}
		
		// Null when the aura is neither owned by a signed-in user nor subscribed.
		return marker;
		
	}

	public Aura getAura() {
		return aura;
	}
	
}
