package com.rentatix.rentatix2;

import android.view.View;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.FetchChannelAction;
import com.rentatix.rentatix.application.DataManager;

/**
 * Like button handler. It fetches the channel first (fetchChannelTask), then likes it (likeTask) only if it is
 * not already liked.
 */
final class LikeAuraClickListener implements View.OnClickListener {

	final CustomTrackingActivity activity;
	final Aura aura;

	LikeAuraClickListener(final CustomTrackingActivity activity,
			final Aura aura) {
		this.activity = activity;
		this.aura = aura;
	}

	@Override
	public final void onClick(final View view) {
		/*
		 * Triggered by the user tapping the button
		 * 
		 * Fetches the channel: - If already liked: mark the button checked -
		 * If not: like the channel
		 */
		activity.rateButton.setChecked(false);
		// The button stays unchecked until one of the callbacks confirms a like.
		final LikeResultCallback like = new LikeResultCallback(this);
		final ChannelResultCallback callback = new ChannelResultCallback(this,
				like);
		activity.fetchChannelTask = new FetchChannelAction(
				aura.getChannelId(), callback);
		DataManager.getInstance().execute(activity.fetchChannelTask);
	}

}
