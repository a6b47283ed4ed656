/*
 * Moves fakeHeader with the scroll position by setting its top margin to y, but never above
 * -lastOffset. lastOffset is the spacer height less the purple toolbar height and a 5 dp
 * tolerance. Nothing happens until ChannelInfoAddLayoutTask has created contentLayout.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.RelativeLayout;

import com.rentatix.rentatix2.loader.DisplayUtils;
import com.rentatix.rentatix2.views.IndexListener2;

final class ChannelInfoScrollListener implements IndexListener2 {

	final ChannelInfoActivity activity;

	ChannelInfoScrollListener(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexChanged(int y) {
		
		if (this.activity.contentLayout != null) {
			// re-position the fake header
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) this.activity.fakeHeader.getLayoutParams();
			int tolerance = (int) DisplayUtils.dpToPx(this.activity.getResources(), 5);
			int lastOffset =  this.activity.contentLayout.getLayoutParams().height - (tolerance + this.activity.purpleToolbar.getHeight());
			// Example: spacer 600, toolbar 150 and tolerance 15 give a lastOffset of 435, so y =
			// -500 clamps to -435 while y = -200 passes through.
			p.setMargins(p.leftMargin, Math.max(y, -lastOffset), p.rightMargin, p.bottomMargin);
			this.activity.fakeHeader.setLayoutParams(p);
			this.activity.fakeHeader.invalidate();
		}
		
	}

}
