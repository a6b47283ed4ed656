/*
 * An ImageView that shows the pull-to-refresh arrow drawable turned by a set number of degrees,
 * with no animation. setArrowRotation stores the angle and invalidates, and onDraw rotates the
 * canvas around the view's centre before the normal image drawing, then restores it.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rentatix.rentatix.R;

public class NoAnimationRotateArrow extends ImageView {

	private int rotation = 0;

	public NoAnimationRotateArrow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadArrowImage();
	}

	public NoAnimationRotateArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadArrowImage();
	}

	private void loadArrowImage() {
		Drawable d = getResources().getDrawable(R.drawable.rentatix_ic_pulltorefresh_arrow);
		this.setImageDrawable(d);
	}

	public final void setArrowRotation(final int degrees) {
		this.rotation = degrees;
		invalidate();
	}

	public final int getArrowRotation() {
		return rotation;
	}

	@Override
	public void onDraw(final Canvas canvas) {

		canvas.save();
		Rect bounds = canvas.getClipBounds();
		// The pivot is the clip rectangle's top-left corner plus half the view size, which is the
		// view's centre when the whole view is being drawn.
		canvas.rotate(rotation, bounds.left + (this.getWidth() / 2), bounds.top + (this.getHeight() / 2));

		super.onDraw(canvas);

		canvas.restore();

	}

}
