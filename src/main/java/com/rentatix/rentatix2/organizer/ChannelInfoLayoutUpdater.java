/*
 * Sizes the map view from the measured fakeHeader and grid. The map is as tall as the header is
 * wide, its top margin equals the header height and its bottom margin equals the grid height.
 * Maximum scroll is header height plus header width minus grid height: a 300-tall, 1080-wide
 * header and an 800-tall grid give 300 + 1080 - 800 = 580.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.LinearLayout;

final class ChannelInfoLayoutUpdater implements Runnable {

	final ChannelInfoActivity activity;

	ChannelInfoLayoutUpdater(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// size the map view correctly
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				this.activity.fakeHeader.getWidth());
		p.setMargins(p.leftMargin, this.activity.fakeHeader.getHeight(),
				p.rightMargin,
				this.activity.aurasGridView.getHeight());
		this.activity.aurasMapView.setLayoutParams(p);
		
		// adjust the scroll view
        this.activity.scrollView.setMaxScrollY(this.activity.fakeHeader.getHeight() + this.activity.fakeHeader.getWidth()
                - this.activity.aurasGridView.getHeight());
	}

}
