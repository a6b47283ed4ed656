/*
 * Fills a ChannelInfoActivity with a loaded channel and writes its state straight into the
 * activity's fields. Runs in order: store the channel, set the title, set up the footer flipper,
 * draw the channel, open the map tab if needed, then load its auras. The privacy toggle is shown
 * last, and only to the logged-in creator of a channel that is not the default channel.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.views.CyclicViewFlipper;

final class ChannelDisplayUpdater
{
	final ChannelInfoActivity activity;
	
	ChannelDisplayUpdater(ChannelInfoActivity activity)
	{
		this.activity = activity;
	}
	
	public final void display(Channel updatedChannel, boolean showMap)
	{
		activity.channel = updatedChannel;
		// The title in place before the first display is saved only once, so later reloads do not
		// overwrite it with a channel name.
		if (activity.previousTitle == null)
		{
			final OrganizerTabActivity parent = (OrganizerTabActivity)SimpleTabGroup.getTabGroup(activity).getParent();
			activity.previousTitle = parent.getTitleText();		
		}
		((OrganizerTabActivity)activity.getParent().getParent()).setTitle(updatedChannel.getName());

		activity.flipper = ((CyclicViewFlipper)activity.findViewById(R.id.channel_info_footer));
		activity.flipper.setPageChangeListener(activity);
		activity.flipper.setFlipDuration(500);
		ChannelInfoActivity.displayChannel(activity);
		// The mapShown check keeps a second display of the same screen from opening the map tab
		// again.
		if (showMap && !activity.mapShown) 
		{
			activity.showMapTab();
		}
		ChannelInfoActivity.loadChannelAuras(activity);
		// Returns early unless all three hold: a user is logged in, the user id equals the
		// channel's creator id, and the channel is not the default one.
		if (!DataManager.getInstance().getSessionManager().isLoggedIn() || 
				   !DataManager.getInstance().getSessionManager().getUserId().equals(updatedChannel.getCreatorId()) ||
				   updatedChannel.isA2DefaultChannel())
		{
			return;
		}
		ChannelInfoActivity.showPrivacyToggle(activity);
	}
}
