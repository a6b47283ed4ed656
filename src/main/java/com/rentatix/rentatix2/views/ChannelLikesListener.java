/*
 * Shows a channel's like count in the channel likes text of the details view.
 */
package com.rentatix.rentatix2.views;

import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;

final class ChannelLikesListener implements ActionCallback {
	public void onFinished(DataManagerAction actionRef, Object result) {
		Integer count = (Integer) result;
		TextView likesText = (TextView) detailsView
				.findViewById(R.id.rentatix_channel_likes);
		// Unlike the aura variant, zero is shown too. A count of 0 uses the plural resource,
		// because only exactly 1 picks the singular one. Negative counts leave the view unchanged.
		if (count >= 0) {
			String likes = detailsView.getResources().getString(
					count == 1 ? R.string.rentatix_single_like
							: R.string.rentatix_likes, count);
			likesText.setVisibility(View.VISIBLE);
			likesText.setText(likes);
		}
	}

	/**
	 * Failures are ignored and the text stays as it was.
	 */
	public void onFailed(DataManagerAction action, ResourceString failureReason) {
	}

	ChannelLikesListener(final AuraDetailsView detailsView) {
		this.detailsView = detailsView;
	}

	final AuraDetailsView detailsView;
}
