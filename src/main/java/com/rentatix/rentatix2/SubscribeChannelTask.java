package com.rentatix.rentatix2;

import android.net.Uri;
import android.widget.Toast;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ChannelByIdAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;

/**
 * Subscribes to the channel of a shared link opened at start. On success the user is told
 * whether the channel was already subscribed or is now pending and startup goes on; a failure
 * shows the shared-link failure dialog.
 */
final class SubscribeChannelTask extends ChannelByIdAction {

	final StarterActivity activity;
	final Uri uri;

	SubscribeChannelTask(final StarterActivity activity, final String channelId, final Uri uri) {
		super(channelId);
		this.activity = activity;
		this.uri = uri;
	}

	@Override
	public final void onFinished(final DataManagerAction<Channel> action, final Channel channel) {
		final int message = channel.isServerSubscribed() ? R.string.rentatix_sharedChannelAlreadySubscribed
				: R.string.rentatix_sharedChannelPending;
		Toast.makeText(activity, String.format(activity.getString(message), channel.getName()), Toast.LENGTH_LONG).show();
		activity.startSignal.release();
	}

	@Override
	public final void onFailed(final DataManagerAction<Channel> action, final ResourceString error) {
		activity.showDialog(R.string.rentatix_receivedSharedAnywhereFailure);
	}
}
