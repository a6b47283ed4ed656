package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.sharing.ShareTarget;

/**
 * Ends a channel request: closes dialog 10, cancels pending tasks, then reports the outcome.
 */
final class ChannelOperationCallback implements ActionCallback
{
	final ChannelInfoActivity activity;
	
	final ShareTarget target;
	
	ChannelOperationCallback(ChannelInfoActivity activity, ShareTarget target)
	{
		this.activity = activity;
		this.target = target;
	}
	
	public void onFinished(DataManagerAction action, Object result)
	{
		// A successful result is the share link as a String.
		final String link = (String)result;
		try
		{
			// Android throws IllegalArgumentException when dialog 10 was never shown.
			activity.dismissDialog(10);
		}
		catch (IllegalArgumentException e)
		{
			// the dialog may not be showing
		}
		activity.shareLinkAction = null;
		ChannelInfoActivity.shareLink(activity, target, link);
	}
	
	public void onFailed(DataManagerAction action, ResourceString error)
	{
		try
		{
			activity.dismissDialog(10);
		}
		catch (IllegalArgumentException e)
		{
			// the dialog may not be showing
		}
		activity.shareLinkAction = null;
		ChannelInfoActivity.shareChannel(activity, target);
	}
}
