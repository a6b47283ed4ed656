/*
 * Shows the text of a finished status request in the author area of the channel info screen. On
 * failure it only clears the pending action and leaves the author area as it was.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

final class StatusMessageCallback implements ActionCallback
{
	final ChannelInfoActivity activity;
	
	StatusMessageCallback(ChannelInfoActivity activity)
	{
		this.activity = activity;
	}
	public final void onFinished(DataManagerAction action, Object result)
    {
    	// A successful result is the message as a String.
    	final String statusMessage = (String)result;
    	activity.authorAction = null;
    	activity.authorLayout.setVisibility(View.VISIBLE);
    	activity.authorName.setText(statusMessage);
		return;
    }
	public final void onFailed(DataManagerAction action, ResourceString error)
	{
    	activity.authorAction = null;
		return;
	}
}
