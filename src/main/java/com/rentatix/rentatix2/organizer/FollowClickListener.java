/*
 * Starts a follow or unfollow of the shown channel. It disables the clicked view, shows a waiting
 * background and runs a ChannelLoadAction that asks for the opposite of the current subscribed
 * state. FollowCallback reads this listener's button and clicked flag to apply the result.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.Button;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ChannelLoadAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.loader.DisplayUtils;

final class FollowClickListener implements View.OnClickListener
{
	final ChannelInfoActivity activity;
	
	final Button followButton;
	
	/**
	 * This is cleared on each click and set by FollowCallback when it applies a success.
	 */
	boolean clicked;
	
	FollowClickListener(ChannelInfoActivity activity, Button followButton)
	{
		this.activity = activity;
		this.followButton = followButton;
	}
	
	@Override
	public final void onClick(View v)
	{
		clicked = false;
		// Clicks are blocked until the callback makes the view clickable again, so two requests
		// are never in flight from one button.
		v.setClickable(false);
		ActionCallback callback = new FollowCallback(this, v);
		// The action is kept on the activity while it runs and cleared by the callback. The third
		// argument is the requested state, for example true when the user is not yet following.
		activity.followAction = new ChannelLoadAction(activity.channel, callback, !activity.subscribed);
		followButton.setBackgroundResource(R.drawable.rentatix_follow_background_wait);
		followButton.setPadding((int)DisplayUtils.dipToPixels(activity.getResources(), 8), 
								 0, 
								(int)DisplayUtils.dipToPixels(activity.getResources(), 40), 0);		
		DataManager.getInstance().execute(activity.followAction);
	}
}
