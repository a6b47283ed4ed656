package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

/**
 * Shows a fetched channel; fromMap opens the map tab even for a channel without a location.
 */
final class ChannelLoadCallback implements ActionCallback
{
	final ChannelInfoActivity activity;
	
	final ChannelDisplayUpdater updater;
	
	final boolean fromMap;
	
	ChannelLoadCallback(ChannelInfoActivity activity, ChannelDisplayUpdater updater, boolean fromMap)
	{
		this.activity = activity;
		this.updater = updater;
		this.fromMap = fromMap;
	}
	
	public final void onFinished(DataManagerAction action, Object result)
	{
		final Channel updatedChannel = (Channel) result;
		
		// The fetch state is cleared first on both paths.
		activity.channelLoadAction = null;
		// The map tab opens when fromMap is set or the channel has a location.
		updater.display(updatedChannel, fromMap || updatedChannel.getLocation() != null);		
	}
	public final void onFailed(DataManagerAction action, ResourceString error)
	{
		activity.channelLoadAction = null;
		activity.showDialog(R.string.rentatix_networkError);
	}
}
