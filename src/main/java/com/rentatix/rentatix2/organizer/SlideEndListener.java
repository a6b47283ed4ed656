/*
 * Undoes the lock set before a slide animation once it ends: the map toggle becomes clickable
 * again and scrolledDown is cleared, so ChannelInfoTouchListener stops consuming touches.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;

final class SlideEndListener implements Animation.AnimationListener {
	
	final ChannelInfoActivity activity;
	
	SlideEndListener(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// re-enable scrolling once the slide animation has finished
		this.activity.scrollView.setScrollDisabled(false);
		this.activity.mapToggle.setClickable(true);
		this.activity.scrolledDown = false;
	}

	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onAnimationStart(Animation animation) {}

}
