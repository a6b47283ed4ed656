/*
 * Inserts a spacer header into the auras grid: a RelativeLayout as tall as fakeHeader, stored as
 * contentLayout. The scroll, slide and toggle listeners later read its height to limit how far the
 * header moves.
 */
package com.rentatix.rentatix2.organizer;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class ChannelInfoAddLayoutTask implements Runnable {
	
	private final ChannelInfoActivity activity;
	
	ChannelInfoAddLayoutTask(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// add a header as tall as the fake header
		this.activity.contentLayout = new RelativeLayout(this.activity);
		// fakeHeader's height is read here, so a header that has not been measured yet gives a
		// zero-height spacer.
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				this.activity.fakeHeader.getHeight());
		this.activity.contentLayout.setLayoutParams(layoutParams);
		this.activity.aurasGridView.setHeaderView(this.activity.contentLayout);
		this.activity.aurasGridView.clearSelection();
	}
	
}
