/*
 * Handles a click on an aura by opening the channel info screen in the current tab group. It
 * passes the aura's channel id and, when the hosting context can report an item count, that count
 * as the tab the user came from.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.organizer.ChannelInfoActivity;
import com.rentatix.rentatix2.organizer.CountSource;

final class AuraClickListener implements View.OnClickListener {
	public void onClick(View view) {
		Bundle extra = new Bundle();
		extra.putString("channelUID", aura.getChannelId()); //$NON-NLS-1$
		// The count is added only when the view's context implements CountSource; otherwise the
		// bundle carries the channel id alone.
		if (detailsView.getContext() instanceof CountSource) {
			CountSource counts = (CountSource) detailsView.getContext();
			extra.putInt("TabFrom", counts.getItemCount()); //$NON-NLS-1$
		}

		// The context is cast to Activity, so the view must be hosted directly by an Activity or
		// this throws ClassCastException.
		SimpleTabGroup group = SimpleTabGroup.getTabGroup((Activity) detailsView
				.getContext());
		group.startTab(ChannelInfoActivity.class, extra);
	}

	AuraClickListener(AuraDetailsView detailsView, Aura aura) {
		this.detailsView = detailsView;
		this.aura = aura;
	}

	final AuraDetailsView detailsView;
	final Aura aura;
}
