/*
 * Opens the info screen for one list row's channel inside the current tab group. The channel goes
 * into a Bundle under "channel". When the adapter's context also counts items, that count is
 * passed as "TabFrom". The adapter's context must be an Activity hosted in a SimpleTabGroup.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

final class ChannelClickListener implements View.OnClickListener
{
	final ChannelListAdapter adapter;
	
	final Channel channel;
	
	ChannelClickListener(ChannelListAdapter adapter, Channel channel)
	{
		this.adapter = adapter;
		this.channel = channel;
	}

	@Override
	public final void onClick(View v)
	{
        Bundle channelBundle = new Bundle();

        channelBundle.putParcelable("channel", channel);

        // Contexts that are not CountSource get no "TabFrom" entry, so the receiving screen must
        // cope with it being absent.
        if (adapter.getContext() instanceof CountSource)
        {
        	channelBundle.putInt("TabFrom", ((CountSource)adapter.getContext()).getItemCount());
        }
    	SimpleTabGroup.getTabGroup((Activity)adapter.getContext()).startTab(ChannelInfoActivity.class, channelBundle);
	}
}
