/*
 * Likes the shown channel. The like button is locked in its "on" look with the dots animation
 * running until the request answers.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.LikeChannelAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.loader.DisplayUtils;

final class LikeClickListener implements View.OnClickListener
{
	final ChannelInfoActivity activity;
	
	LikeClickListener(ChannelInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// The button is disabled first, so repeated taps cannot start more than one like request.
		activity.likeButton.setClickable(false);
		activity.likeButton.setBackgroundResource(R.drawable.rentatix_like_button_on);
		// The padding is set again after the background change, which can reset it, so the 8 dip
		// left and 40 dip right insets stay the same.
		activity.likeButton.setPadding((int)DisplayUtils.dipToPixels(activity.getResources(), 8), 
										0, 
									   (int)DisplayUtils.dipToPixels(activity.getResources(), 40), 0);
		// The dots start before the request is run, so they show while the request is pending.
		ChannelInfoActivity.startDotsAnimation(activity);
		// The action is kept in likeAction, and its result goes to likesCallback.
		activity.likeAction = new LikeChannelAction(activity.channel.getChannelId(), activity.likesCallback);	
		DataManager.getInstance().execute(activity.likeAction);
	}
}
