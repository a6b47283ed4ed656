package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.ActionBase;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ActionError;
import com.rentatix.rentatix.requests.ChannelRequest;

/**
 * Ends a channel request: closes dialog 10, cancels pending tasks, then reports the outcome.
 */
final class ChannelOperationCallback implements ActionCallback
{
	final ChannelInfoActivity activity;
	
	final ChannelRequest request;
	
	ChannelOperationCallback(ChannelInfoActivity activity, ChannelRequest request)
	{
		this.activity = activity;
		this.request = request;
	}
	
	public void onFinished(ActionBase action, Object result)
	{
		// A successful result is the channel id as a String.
		final String id = (String)result;
		try
		{
			// Android throws IllegalArgumentException when dialog 10 was never shown.
			activity.dismissDialog(10);
		}
		catch (IllegalArgumentException e)
		{
			// the dialog may not be showing
		}
		activity.cancelAllTasks();
		activity.updateChannelState(request, id);
	}
	
	public void onFailed(ActionBase action, ActionError error)
	{
		try
		{
			activity.dismissDialog(10);
		}
		catch (IllegalArgumentException e)
		{
			// the dialog may not be showing
		}
		activity.cancelAllTasks();
		activity.showChannelError(request);
	}
}
