/*
 * Animation listener for the slide-back that ChannelInfoSlideToggleListener starts. When the
 * animation ends it shows flipper page 0, reaching the activity through the toggle listener; start
 * and repeat events are ignored.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener {
	
	final ChannelInfoSlideToggleListener toggleListener;
	
	SlideAnimationListener(ChannelInfoSlideToggleListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.toggleListener.activity.flipper.showPage(0);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onAnimationStart(Animation animation) {}

}
