/*
 * Repositions fakeHeader with the same clamping as the scroll listener, driven by a selected index
 * instead of a scroll offset. contentLayout must already exist, so ChannelInfoAddLayoutTask has to
 * run before the first call.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.RelativeLayout;

import com.rentatix.rentatix2.loader.DisplayUtils;
import com.rentatix.rentatix2.views.IndexListener;

final class ChannelInfoSlideListener implements IndexListener {

	final ChannelInfoActivity activity;

	ChannelInfoSlideListener(ChannelInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onIndexSelected(int index) {
		// re-position the fake header
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) this.activity.fakeHeader.getLayoutParams();
		int tolerance = (int) DisplayUtils.dpToPx(this.activity.getResources(), 5);
		int lastOffset =  this.activity.contentLayout.getLayoutParams().height - (tolerance + this.activity.purpleToolbar.getHeight());
		// Clamped the same way: with a lastOffset of 435, an index of -500 becomes -435 and an
		// index of 0 stays 0.
		p.setMargins(p.leftMargin, Math.max(index, -lastOffset), p.rightMargin, p.bottomMargin);
		this.activity.fakeHeader.setLayoutParams(p);
		this.activity.fakeHeader.invalidate();
	}

}
