/*
 * Opens the channel info screen in the enclosing tab group when a channel is clicked. Unlike the
 * aura click path, which sends only a channel id, it passes the Channel object itself as a
 * parcelable.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.organizer.ChannelInfoActivity;
import com.rentatix.rentatix2.organizer.CountSource;

final class ChannelClickListener2 implements View.OnClickListener {
	public void onClick(View v) {
		Bundle extra = new Bundle();
		extra.putParcelable("channel", channel); //$NON-NLS-1$

		// The item count is added as the origin tab only when the context implements CountSource.
		if (detailsView.getContext() instanceof CountSource) {
			CountSource counts = (CountSource) detailsView.getContext();
			extra.putInt("TabFrom", counts.getItemCount()); //$NON-NLS-1$
		}

		// This requires the details view's context to be an Activity; any other context throws
		// ClassCastException here.
		SimpleTabGroup group = SimpleTabGroup.getTabGroup((Activity) detailsView
				.getContext());
		group.startTab(ChannelInfoActivity.class, extra);
	}

	ChannelClickListener2(AuraDetailsView detailsView, final Channel channel) {
		this.detailsView = detailsView;
		this.channel = channel;
	}

	final AuraDetailsView detailsView;
	final Channel channel;
}
