package com.rentatix.rentatix2;

import android.widget.Toast;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

/**
 * Result of LikeChannelAction. It clears likeTask either way. Success shows a toast and locks the
 * button checked; failure leaves it unchecked and clickable.
 */
final class LikeResultCallback implements ActionCallback {
	final LikeAuraClickListener parent;

	LikeResultCallback(final LikeAuraClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onFinished(final DataManagerAction action, final Object resultObject) {
		parent.activity.likeTask = null;

		// successfully liked
		final String liked = parent.activity
				.getString(R.string.rentatix_liked_this);
		parent.activity.createToast(liked, Toast.LENGTH_LONG).show();
		parent.activity.rateButton.setClickable(false);
		parent.activity.rateButton.setChecked(true);
	}

	@Override
	public final void onFailed(final DataManagerAction action, final ResourceString message) {
		parent.activity.likeTask = null;
	}

}
