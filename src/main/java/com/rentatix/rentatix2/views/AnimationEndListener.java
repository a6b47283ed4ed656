/*
 * Runs a supplied action when an animation ends. Start and repeat events are ignored, so only the
 * end event has any effect.
 */
package com.rentatix.rentatix2.views;

import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {
	public AnimationEndListener(AuraDetailsView detailsView, Runnable endAction) {
		this.detailsView = detailsView;
		this.endAction = endAction;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		endAction.run();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	private final Runnable endAction;
	final AuraDetailsView detailsView;
}
