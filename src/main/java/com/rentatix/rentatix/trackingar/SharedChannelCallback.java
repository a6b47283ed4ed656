/*
 * Finishes a channel lookup for a shared link. On success it shows a dialog that names the
 * channel, with the message chosen by whether the server already has the channel subscribed. On
 * failure it posts the shared-channel failure dialog to the UI thread instead of showing it
 * directly.
 */
package com.rentatix.rentatix.trackingar;

import android.app.Dialog;
import android.net.Uri;
import android.view.WindowManager;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ChannelByIdAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;

final class SharedChannelCallback extends ChannelByIdAction
{
	SharedChannelCallback(MainActivity activity, String channelId, Uri uri)
	{
		super(channelId);
		activity_ = activity;
		uri_ = uri;
	}

	@Override
	public final void onFinished(DataManagerAction action, Channel result)
	{
		final Channel channel = (Channel)result;

		Dialog dialog;
		if (channel.isServerSubscribed())
		{
			// The channel name is formatted into the localized message; createDialog receives 0 in
			// this case and 1 in the pending case below.
			dialog = activity_.createDialog(String.format(
				activity_.getString(R.string.rentatix_sharedChannelAlreadySubscribed), channel.getName()), 0);
		}
		else
		{
			dialog = activity_.createDialog(String.format(activity_.getString(R.string.rentatix_sharedChannelPending), channel.getName()), 1);
		}

		dialog.show();
	}

	@Override
	public final void onFailed(DataManagerAction<Channel> action, ResourceString error)
	{
		try
		{
			// The failure dialog is shown through SharedChannelFailureTask, which reads this
			// callback's activity.
			activity_.runOnUiThread(new SharedChannelFailureTask(this));
		}
		catch (WindowManager.BadTokenException e)
		{
			// The activity may already be gone; nothing left to show.
		}
	}

	final MainActivity activity_;
	final Uri uri_;
}
