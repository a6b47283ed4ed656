/*
 * Animates the details view's indicator x position between two values over 500 ms, using an
 * accelerate-decelerate curve. The target view is invalidated on each frame so it redraws.
 */
package com.rentatix.rentatix2.views;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class DetailsResizeAnimation extends Animation {
	public DetailsResizeAnimation(AuraDetailsView detailsView,
			AuraDetailsView view, float from, float to) {
		super();
		this.detailsView = detailsView;
		this.view = view;
		setDuration(500);
		setInterpolator(new AccelerateDecelerateInterpolator());

		fromValue = from;
		toValue = to;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		super.applyTransformation(interpolatedTime, transformation);
		// This is a linear blend on the interpolated time. For example, going from 10 to 50 at
		// time 0.5 gives 30. The value is written to detailsView, while view is the one
		// invalidated.
		detailsView.indicatorX = fromValue
				+ (interpolatedTime * (toValue - fromValue));
		view.invalidate();
	}

	final AuraDetailsView detailsView;
	private final float toValue;
	private final float fromValue;
	private final AuraDetailsView view;
}
