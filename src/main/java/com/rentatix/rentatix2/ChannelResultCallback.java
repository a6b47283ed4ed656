/*
 * Handles the answer to the channel fetch that the like button starts. The fetched channel decides
 * the next step: the button is locked as liked, or a like request is queued on the shared
 * DataManager, and the callback passed in receives that request's result.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.LikeChannelAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.application.DataManager;

/**
 * Result of FetchChannelAction. It clears fetchChannelTask, then either marks the button as already liked or
 * starts the like action.
 */
final class ChannelResultCallback implements ActionCallback {

	final LikeAuraClickListener parent;
	final ActionCallback callback;

	ChannelResultCallback(final LikeAuraClickListener parent,
			final ActionCallback callback) {
		this.parent = parent;
		this.callback = callback;
	}

	@Override
	public final void onFinished(final DataManagerAction action,
			final Object resultObject) {
		// The cast is unchecked, so the fetch must deliver a Channel; any other result type throws
		// ClassCastException here.
		Channel channel = (Channel) resultObject;
		// Cleared on both the success and failure paths, so the activity never keeps a fetch task
		// that has already reported back.
		parent.activity.fetchChannelTask = null;

		// If already liked, update UI
		if (channel.isLiked()) {

			parent.activity.rateButton.setClickable(false);
			parent.activity.rateButton.setChecked(true);
		} else {
			// Stored on the activity as likeTask; the callback handed to the constructor, not this
			// one, gets the like result.
			parent.activity.likeTask = new LikeChannelAction(
					parent.aura.getChannelId(), callback);
			DataManager.getInstance().execute(parent.activity.likeTask);
		}
	}

	@Override
	public final void onFailed(final DataManagerAction action,
			final ResourceString message) {
		parent.activity.fetchChannelTask = null;
	}

}
