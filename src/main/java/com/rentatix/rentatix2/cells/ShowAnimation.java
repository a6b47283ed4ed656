/*
 * Expands a row's details view over 500 ms by moving its bottom margin from minus its height up to
 * zero, the reverse of HideAnimation; CollectionViewRow.showDetails starts it with a ShowListener
 * attached.
 */
package com.rentatix.rentatix2.cells;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

final class ShowAnimation extends Animation {
	
	final CollectionViewRow row;
	
	private final View details;
	
	public ShowAnimation(CollectionViewRow aRow, View aDetails) {
		row = aRow;
		details = aDetails;
		setDuration(500);
        setInterpolator(new AccelerateDecelerateInterpolator());
	}
	
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)details.getLayoutParams();
        // With a 200 px height, interpolatedTime 0.25 gives -200 + 50 = -150, and at 1.0 or above
        // the margin is exactly 0.
        int margin = -details.getHeight() + (interpolatedTime < 1.0f
                ? (int)(details.getHeight() * interpolatedTime) : details.getHeight());
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                layoutParams.rightMargin, margin);
        details.requestLayout();
    }
}
