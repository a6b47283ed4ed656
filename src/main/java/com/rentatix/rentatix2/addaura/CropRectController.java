/*
 * Keeps a crop rectangle centred in the view. The rectangle is first sized from a drawable's
 * intrinsic size and is then resized symmetrically as a corner is dragged. Each stored rectangle
 * is also converted to camera coordinates and passed to the tracker's setCroppingRectangle.
 * measure must run before computeCropRect, because it sets the view size, offsets, minimum area
 * and scale factors. loadDrawable must run before draw or refresh, because it loads the drawable
 * and its size.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Display;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Tracker;

/**
 * This controller lets the user resize a crop rectangle, centred in the view,
 * over the camera preview, and passes the rectangle scaled to camera
 * coordinates to the tracker.
 *
 */
 
final class CropRectController {
	final A2CropView view;
	private final int drawableResId;

	public CropRectController(A2CropView aView, int resId) {
		view = aView;
		drawableResId = resId;

		measure();
	}
	
	public final void refresh() {
        measure();
        computeCropRect();
    }
	
	private void measure() {
	    viewWidth = view.getWidth();
        viewHeight = view.getHeight();

        Activity activity = ((Activity) view.getContext());
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenWidth = 0, screenHeight = 0;
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        offsetTop = rect.top;
        offsetLeft = rect.left;
        // Smallest accepted area, a quarter of the view: 60000 square pixels for a 400 by 600
        // view.
        minArea = viewWidth * viewHeight / 4;

        //get the scaling factor to scale up the rectangle coordinates to real camera coordinates
        scaleX = (float)DataManager.getInstance().getTracker().getCamHeight() / (screenWidth + (view.marginX * 2.0F));
        scaleY = (float)DataManager.getInstance().getTracker().getCamWidth() / (screenHeight + (view.marginY * 2.0F));
	}
	
	public final void loadDrawable(Resources aResources) {
		measure();

		drawable = aResources.getDrawable(this.drawableResId);
		drawableWidth = drawable.getIntrinsicWidth();
		drawableHeight = drawable.getIntrinsicHeight();

		// initialize the crop rect:
		computeCropRect();
	}

	private float scaleX;
	private float scaleY;

	private int drawableWidth;

	private int drawableHeight;

	private Drawable drawable;
	private RectF cropRect;
	private float centerX;
	private float centerY;

	private void computeCropRect() {
		final int BorderOverlap = 50;

		float halfWidth = viewWidth / 2;
		float halfHeight = viewHeight / 2;
		// Fits the drawable inside the view less a 50-pixel border on each side. A 400 by 600 view
		// with a 200 by 300 drawable gives scalex 300 / 200 = 1.5, a half width of 150 and a
		// rectangle from 50 to 350.
		float scalex = (float) (viewWidth - (2*BorderOverlap)) / drawableWidth;
		float scaley = (float) (viewHeight - (2*BorderOverlap)) / drawableHeight;
		// negative margins enlarge the crop rect
		if ((view.marginX < 0) || (view.marginY < 0)) {
			// Either margin being negative changes both axes. With marginX -20, the same example
			// gives (400 - 100 - 40) / 200 = 1.3 and a half width of 130.
			scalex = (float) (viewWidth - (2*BorderOverlap) + 2*view.marginX) / drawableWidth;
			scaley = (float) (viewHeight - (2*BorderOverlap) + 2*view.marginY) / drawableHeight;
		}

		float widthRadius = scalex * (drawableWidth / 2);
		float heightRadius = scaley * (drawableHeight / 2);
		
		centerX = halfWidth;
		centerY = halfHeight;
		
		this.setCropRect(new RectF(halfWidth - widthRadius, halfHeight - heightRadius, halfWidth + widthRadius, halfHeight + heightRadius));
	}

	private static final int ScaleThreshold = 65;
	private int minArea;
	private int viewWidth;
	private int viewHeight;
	private int offsetTop;
	private int offsetLeft;

	public final boolean containsPoint(float x, float y) {
		// Hit test with 65 pixels of slack beyond each edge.
		return x >= cropRect.left - ScaleThreshold && x <= cropRect.right + ScaleThreshold && y >= cropRect.top - ScaleThreshold && y <= cropRect.bottom + ScaleThreshold;

	}

	public final void draw(Canvas canvas) {
		drawable.setBounds((int)cropRect.left - 12, (int)cropRect.top - 12, (int)cropRect.right + 12, (int)cropRect.bottom + 12);
		drawable.draw(canvas);
	}

	private void validateAndSetRect(float left, float top, float right, float bottom) {
		final int BorderOverlap = 50;

		RectF proposedRect = new RectF(left, top, right, bottom);

		if (!(proposedRect.left < proposedRect.right && proposedRect.top < proposedRect.bottom)) {
			return;
		}
		
		// Acceptance reduces to the second bound set. The first set holds only when both margins
		// are non-negative, and then it lies inside the second, whose 50-pixel border shrinks by a
		// positive margin and grows by a negative one: marginX 10 allows a left edge of 40, and
		// marginX -20 needs 70. A rejected rectangle leaves the current one in place.
		if (((view.marginX < 0) || (view.marginY < 0) || 
			!(proposedRect.left >= BorderOverlap && 
			  proposedRect.top >= BorderOverlap && 
			  proposedRect.right <= (viewWidth - BorderOverlap) && 
			  proposedRect.bottom <= (viewHeight - BorderOverlap) && proposedRect.width() * proposedRect.height() >= minArea)) &&
			!(proposedRect.left >= (BorderOverlap - view.marginX) && 
			  proposedRect.top >= (BorderOverlap - view.marginY) && 
			  proposedRect.right <= (viewWidth - BorderOverlap + view.marginX) && 
			  proposedRect.bottom <= (viewHeight - BorderOverlap + view.marginY) && proposedRect.width() * proposedRect.height() >= minArea)) {
			return;
		}		
		this.setCropRect(proposedRect);
	}

	public final void resizeTopLeft(float x, float y) {
		// Reflects the touch through the centre fixed by computeCropRect. With centre (200, 300),
		// a touch at (80, 150) gives the rectangle 80, 150, 320, 450. A touch past the centre
		// inverts the rectangle, and it is dropped.
		float x2 = x + (2.0f*(centerX-x));
		float y2 = y + (2.0f*(centerY-y));
		validateAndSetRect(x, y, x2, y2);
	}

	public final void resizeBottomRight(float x, float y) {
		float x2 = x - (2.0f*(x-centerX));
		float y2 = y - (2.0f*(y-centerY));
		validateAndSetRect(x2, y2, x, y);
	}

	public final void resizeTopRight(float x, float y) {
		float x2 = x - (2.0f*(x-centerX));
		float y2 = y + (2.0f*(centerY-y));
		validateAndSetRect(x2, y, x, y2);
	}

	public final void resizeBottomLeft(float x, float y) {
		float x2 = x + (2.0f*(centerX-x));
		float y2 = y - (2.0f*(y-centerY)); 
		validateAndSetRect(x, y2, x2, y);
	}

	private void setCropRect(RectF aCropRect) {
		cropRect = aCropRect;

		// View top and bottom, shifted by the view's screen offset and marginY, become camera left
		// and right, matching the swapped scale factors from measure.
		RectF scaledRect = new RectF(scaleY * (view.marginY + offsetTop + cropRect.top), 
				                     scaleX * (view.marginX + offsetLeft + cropRect.left), 
				                     scaleY * (view.marginY + offsetTop + cropRect.bottom), 
				                     scaleX * (view.marginX + offsetLeft + cropRect.right));

		((Tracker)DataManager.getInstance().getTracker()).setCroppingRectangle(scaledRect);
	}

	public final RectF getCropRect() {
		return this.cropRect;
	}

}
