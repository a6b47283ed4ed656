/*
 * Ends a like request on the activity's like button. Success stops the dots animation, leaves the
 * button unclickable with the liked text and background, and asks for a fresh like count. Failure
 * stops the animation, makes the button clickable again and restores the normal background,
 * leaving the text as it was.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix2.loader.DisplayUtils;

/**
 * Both outcomes clear likeAction and refresh the like state.
 */
final class LikeRequestCallback implements ActionCallback {
	
	private final ChannelInfoActivity activity;

	LikeRequestCallback(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinished(DataManagerAction action, Object result) {
		this.activity.likeAction = null;

		ChannelInfoActivity.stopDotsAnimation(this.activity);
		// After success no second like request can be started from this button.
		this.activity.likeButton.setClickable(false);

		// "liked" state
		this.activity.likeButton.setText(R.string.rentatix_liked_this);
		this.activity.likeButton
				.setBackgroundResource(R.drawable.rentatix_like_button_on);
		// Padding is reapplied after setBackgroundResource because a new background can replace
		// the view's padding; both paths use 8 dp left and 40 dp right.
		this.activity.likeButton.setPadding((int) DisplayUtils.dpToPx(
				this.activity.getResources(), 8), 0,
				(int) DisplayUtils.dpToPx(this.activity.getResources(), 40), 0);

		// load the updated like count
		this.activity.loadLikeCount();
	}

	@Override
	public void onFailed(DataManagerAction action, ResourceString reason) {
		this.activity.likeAction = null;

		this.activity.likeButton.setClickable(true);

		ChannelInfoActivity.stopDotsAnimation(this.activity);

		// add the background back
		this.activity.likeButton
				.setBackgroundResource(R.drawable.rentatix_like_state_background);
		this.activity.likeButton.setPadding((int) DisplayUtils.dpToPx(
				this.activity.getResources(), 8), 0,
				(int) DisplayUtils.dpToPx(this.activity.getResources(), 40), 0);
	}

}
