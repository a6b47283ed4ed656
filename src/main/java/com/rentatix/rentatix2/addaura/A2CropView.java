package com.rentatix.rentatix2.addaura;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;

/**
 * The crop frame over the trigger preview. Dragging a corner resizes the frame around its centre;
 * CropRectController keeps the limits and hands the rectangle to the tracker.
 */
public class A2CropView extends View {
	static final Logger LOG = new Logger("A2CropView");

	/** How far the preview reaches past the view on each side (negative enlarges the frame). */
	int marginX = 0;
	int marginY = 0;

	private final CropRectController controller;
	private boolean dragging = false;

	public A2CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		controller = new CropRectController(this, R.drawable.rentatix_crop_frame);
		controller.loadDrawable(getResources());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		controller.refresh();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		controller.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dragging = controller.containsPoint(x, y);
				return dragging;
			case MotionEvent.ACTION_MOVE:
				if (dragging) {
					RectF rect = controller.getCropRect();
					boolean left = x < rect.centerX();
					boolean top = y < rect.centerY();
					if (left && top) {
						controller.resizeTopLeft(x, y);
					} else if (top) {
						controller.resizeTopRight(x, y);
					} else if (left) {
						controller.resizeBottomLeft(x, y);
					} else {
						controller.resizeBottomRight(x, y);
					}
					invalidate();
				}
				return dragging;
			default:
				dragging = false;
				return super.onTouchEvent(event);
		}
	}

	public final RectF getCropRect() {
		return controller.getCropRect();
	}
}
