/*
 * Touch listener that consumes every touch while the activity's scrolledDown flag is true; the
 * slide toggle sets that flag and SlideEndListener clears it.
 */
package com.rentatix.rentatix2.organizer;

import android.view.MotionEvent;
import android.view.View;

final class ChannelInfoTouchListener implements View.OnTouchListener {

	final ChannelInfoActivity activity;

	ChannelInfoTouchListener(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return activity.scrolledDown;
	}

}
