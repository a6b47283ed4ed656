/*
 * Shows the loaded like count. The likes view is cleared on both outcomes; on success the count is
 * stored on the channel, and the likes text is shown only when the count is positive.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;

final class LikesCountCallback implements ActionCallback {
	
	private final ChannelInfoActivity activity;

	LikesCountCallback(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinished(DataManagerAction action, Object result) {
		
		Integer likeCount = (Integer) result;
		
		ChannelInfoActivity.clearLikesView(this.activity);
		
		this.activity.channel.setLikes(likeCount);
		// A count of zero leaves the view cleared. A count of 1 uses the singular string, while 5
		// uses the plural string formatted with 5.
		if (likeCount > 0) {
			TextView likes = (TextView) this.activity.findViewById(R.id.rentatix_channel_info_likes_tv);
			int textId = R.string.rentatix_likes;
			if (likeCount == 1) {
				textId = R.string.rentatix_single_like;
			}
			// The count is passed as the format argument of the chosen string.
			likes.setText(this.activity.getResources().getString(textId, likeCount));
			likes.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onFailed(DataManagerAction action, ResourceString reason) {
		
		// failed to load the like count, show nothing
		ChannelInfoActivity.clearLikesView(this.activity);
	}
	
	
}
