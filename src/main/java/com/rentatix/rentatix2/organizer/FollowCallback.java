/*
 * Finishes a follow or unfollow request started by FollowClickListener. It reads and flips the
 * activity's subscribed flag and restyles the follow button to match. On success the button and
 * the flag switch to the new state, the map is refreshed if it is shown, and aura sync starts. On
 * failure the button goes back to the unchanged state.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.application.AuraSyncManager;
import com.rentatix.rentatix2.loader.DisplayUtils;

final class FollowCallback implements ActionCallback
{
	final FollowClickListener owner;
	
	final View v;
	
	FollowCallback(FollowClickListener owner, View v)
	{
		this.owner = owner;
		this.v = v;
	}
	
	@Override
	public final void onFinished(DataManagerAction action, Object result)
	{
		owner.activity.followAction = null;
		// The owner's clicked flag is reset on every click, so the success steps run at most once
		// for each click.
		if (!owner.clicked)
		{
			owner.clicked = true;
			// This reads the flag before it is flipped. If subscribed was true the request was an
			// unfollow, so the button now shows "Follow" with the off background.
			owner.followButton.setText((owner.activity.subscribed) ? owner.activity.getResources().getString(R.string.rentatix_Follow) : owner.activity.getResources().getString(R.string.rentatix_Following));
			owner.followButton.setBackgroundResource((owner.activity.subscribed) ? R.drawable.rentatix_follow_background_off : R.drawable.rentatix_follow_background_on);
			// Setting a background can replace the view's padding with the drawable's padding, so
			// the 8 dip left and 40 dip right padding is applied again.
			owner.followButton.setPadding((int)DisplayUtils.dipToPixels(owner.activity.getResources(), 8), 
										   0, 
										  (int)DisplayUtils.dipToPixels(owner.activity.getResources(), 40), 0);			
			owner.activity.subscribed = !owner.activity.subscribed;
			if (owner.activity.mapShown)
			{
				owner.activity.aurasMapView.refresh();
			}
			AuraSyncManager.start();
			// The view is made clickable again only inside this branch.
			v.setClickable(true);			
		}
	}
	
	@Override
	public final void onFailed(DataManagerAction action, ResourceString error)
	{
		owner.activity.followAction = null;
		// Since subscribed was not flipped, the button returns to its look before the click. For
		// example, a user who was following sees "Following" again.
		owner.followButton.setText((owner.activity.subscribed) ? owner.activity.getResources().getString(R.string.rentatix_Following) : owner.activity.getResources().getString(R.string.rentatix_Follow));
		owner.followButton.setBackgroundResource((owner.activity.subscribed) ? R.drawable.rentatix_follow_background_on : R.drawable.rentatix_follow_background_off);
		owner.followButton.setPadding((int)DisplayUtils.dipToPixels(owner.activity.getResources(), 8), 
									   0, 
									  (int)DisplayUtils.dipToPixels(owner.activity.getResources(), 40), 0);
		v.setClickable(true);
	}
}
