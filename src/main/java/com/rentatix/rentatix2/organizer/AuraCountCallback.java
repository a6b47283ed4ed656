/*
 * Receives the result of the aura-count request that ChannelGridAdapter.selectCell starts. On
 * success it stores the count on the channel and shows it in the details view. On either outcome
 * it clears the adapter's pendingRequest, so prepareRow has nothing left to cancel.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix2.views.AuraDetailsView;

final class AuraCountCallback implements ActionCallback {

	private final ChannelGridAdapter adapter;
	private final Channel channel;
	private final AuraDetailsView detailsView;

	AuraCountCallback(ChannelGridAdapter adapter, Channel channel,
			AuraDetailsView view) {
		this.adapter = adapter;
		this.channel = channel;
		this.detailsView = view;
	}

	@Override
	public void onFinished(DataManagerAction action, Object result) {
		Integer aurasCount = (Integer) result;
		this.adapter.pendingRequest = null;

		// A null result is shown as zero instead of being unboxed: a result of null gives an
		// auraCount of 0.
		int auraCount = 0;
		if (aurasCount != null) {
			auraCount = aurasCount.intValue();
		}
		
		this.channel.setAuraCount(auraCount);
		this.detailsView.showAuraCount(auraCount);
	}

	@Override
	public void onFailed(DataManagerAction action, ResourceString reason) {
		// On failure the channel and the details view keep their previous count; only the request
		// reference is released.
		this.adapter.pendingRequest = null;

	}

}
