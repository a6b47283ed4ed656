package com.rentatix.rentatix.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.TrackerInterface;

/**
 * This class sizes its child views to the aspect ratio of the tracker's content and offsets them within its own bounds.
 * It is very specialised and thus should not really be used for anything else, for a more general solution, use the other layout widgets directly or
 * through inheritance
 */
public class AspectFrameLayout extends ViewStackController
{
	private static final Logger log = new Logger("aspectFrame");

	/** desired width*/
	int childWidth;

	/** desired height*/
	int childHeight;

	/** constructor. Does nothing but call the superclass constructor
	 *
	 * @param context passed to the superclass
	 * @param attrs passed to the superclass
	 * @param defStyle passed to the superclass
	 */
	public AspectFrameLayout(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public AspectFrameLayout(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

        private final int[] offsets = { 0, 0 };

        /** true before API 11, where the aspect comparison in onMeasure is inverted */
        private boolean legacyAspect = false;

    /** This methods measures all its child views and scales them in spec (extending the spec if necessary).
	 *
	 * @param widthMeasureSpec
	 *            Horizontal space requirements as imposed by the parent. The
	 *            child should refer to this specification to determine the
	 *            correct dimensions.
	 * @param heightMeasureSpec
	 *            Vertical space requirements as imposed by the parent. The child
	 *            should refer to this specification to determine the correct
	 *            dimensions.
	 *
	 * @see android.view.ViewGroup#onMeasure(int, int)
	 */
	@Override
	public void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// Recomputed on every measure pass, before the comparison below reads it.
		legacyAspect = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// the longer side becomes the width, unless debug mode keeps the given axes
		if(height>width && !AppConfig.debugMode)
		{
			int tmp = width;
			width = height;
			height = tmp;
		}
		// The measured size uses the possibly swapped axes; children are measured against these
		// same values below.
		super.setMeasuredDimension(width, height);



		final TrackerInterface tracker = DataManager.getInstance().getTracker();

		// Debug mode keeps the frame's axes unswapped, so the content axes are swapped instead to
		// stay comparable.
		int contentWidth = AppConfig.debugMode ? tracker.getCamHeight() : tracker.getCamWidth();
		int contentHeight = AppConfig.debugMode ? tracker.getCamWidth() : tracker.getCamHeight();

		// Aspect ratios are compared by cross-multiplying, which avoids a division. For a frame of
		// 800x480 and content of 640x480: 800*480 = 384000 > 480*640 = 307200, so the frame is
		// wider and the child becomes 800x600, covering the frame.
		if((!legacyAspect && width * contentHeight > height * contentWidth)||
                        (legacyAspect && width * contentHeight < height * contentWidth))
		{
			childWidth = width;
			// Integer division truncates. Content width and height must be non-zero here.
			childHeight = width * contentHeight / contentWidth;
		}
		else
		{
			childWidth = height * contentWidth / contentHeight;
			childHeight = height;
		}

		for( int i=0; i < getChildCount(); i++)
		{
			final View view = getChildAt(i);
			if(view.getVisibility() != View.GONE)
			{
				// Children are forced to exactly the computed size, which can be larger than the
				// frame. GONE children are skipped.
				measureChildWithMargins(view, MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), 0,
						MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY), 0);
			}
		}
	}

        

        
        
	/** layout is called after the widget is measured and thus already sized correctly
	 *
	 * @param changed
	 *            This is a new size or position for this view
	 * @param l
	 *            Left position, relative to parent
	 * @param t
	 *            Top position, relative to parent
	 * @param r
	 *            Right position, relative to parent
	 * @param b
	 *            Bottom position, relative to parent
	 *
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 */
	@Override
	public void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
	{
		// Layout work only runs when size or position changed; otherwise the children and the
		// stored offsets keep their previous values.
		if(changed)
		{
			final int width = r-l;
			final int height = b-t;
			// A positive offset centres the oversized child inside the frame. For example, a child
			// of 800x600 in an 800x480 frame gives yOffset (600 - 480) / 2 = 60. Each axis is only
			// centred when its AppConfig flag is set; otherwise that offset is 0.
			final int xOffset = AppConfig.videoEnabled ? (childWidth - width)/2 : 0;
			final int yOffset = AppConfig.tourEnabled ? (childHeight - height)/2 : 0;

                        offsets[0] = xOffset;
                        offsets[1] = yOffset;
        
			final TrackerInterface tracker = DataManager.getInstance().getTracker();
			// The tracker gets the same offset and size, so its viewport matches the part of the
			// child that is actually visible.
			tracker.setFullscreenRect(xOffset, yOffset, width, height);

			for( int i=0; i < getChildCount(); i++)
			{
				final View view = getChildAt(i);
				// Negative left and top place the overflow evenly on both sides of the frame,
				// where it is clipped.
				view.layout(-xOffset, -yOffset, childWidth - xOffset, childHeight - yOffset);
			}
		}
	}

        /**
         * Returns the live array rather than a copy, so callers see values from later layouts and
         * any writes change this view's state.
         */
        public final int[] getOffsets() {
            return offsets;
        }
}
