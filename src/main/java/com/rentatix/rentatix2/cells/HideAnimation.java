/*
 * Collapses a row's details view over 500 ms by moving its bottom margin from zero down to minus
 * its height, so the space the LinearLayout gives it shrinks to nothing;
 * CollectionViewRow.hideDetails starts it with a HideListener attached.
 */
package com.rentatix.rentatix2.cells;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

final class HideAnimation extends Animation {
	
	final CollectionViewRow row;
	
	private final View details;
	
	public HideAnimation(CollectionViewRow aRow, View aDetails) {
		row = aRow;
		details = aDetails;
		setDuration(500);
        setInterpolator(new AccelerateDecelerateInterpolator());
	}
	
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)details.getLayoutParams();
        // With a 200 px height, interpolatedTime 0.5 gives a margin of -100, and at 1.0 or above
        // the margin is set to exactly -200.
        int margin = -(interpolatedTime < 1.0f ? (int)(details.getHeight() * interpolatedTime)
                : details.getHeight());
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                layoutParams.rightMargin, margin);
        details.requestLayout();
    }
}
