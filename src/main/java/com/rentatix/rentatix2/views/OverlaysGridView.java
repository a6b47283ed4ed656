/*
 * A GridView with 3 dip spacing, a 30 dip vertical fading edge and no overscroll glow. It also
 * holds a flag telling whether the cells' edit overlays are shown, and it works out a square cell
 * size from the screen width.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;
import android.widget.GridView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.loader.DisplayUtils;

public class OverlaysGridView extends GridView {
	private final int spacing;
	/** Whether the cells show their edit overlays (delete buttons). */
	private boolean overlaysShown;

	public OverlaysGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) DisplayUtils.dipToPixels(getResources(), 3);
		configureGrid();
	}

	public OverlaysGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		spacing = (int) DisplayUtils.dipToPixels(getResources(), 3);
		configureGrid();
	}

	private void configureGrid() {
		setVerticalFadingEdgeEnabled(true);
		setFadingEdgeLength((int) DisplayUtils.dipToPixels(getResources(), 30));
		setVerticalSpacing(spacing);
		setHorizontalSpacing(spacing);
		if (Build.VERSION.SDK_INT >= 9) {
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	/**
	 * Shows or hides the cells' edit overlays; the cells are rebuilt to follow.
	 */
	public final void showOverlays(boolean show) {
		overlaysShown = show;
		invalidateViews();
	}

	public final boolean overlaysShown() {
		return overlaysShown;
	}

	@Override
	public int getSolidColor() {
		// A non-zero solid colour lets the fading edges be drawn as a gradient of this colour.
		return getResources().getColor(R.color.rentatix_transparent_dark_emphasis_colour);
	}

	public final Pair<Integer, Integer> getColumnSize() {

		final DisplayMetrics metrics = getResources().getDisplayMetrics();

		// Calculate the usable width of the screen
		int usableWidth = metrics.widthPixels;
		// Every ancestor that is a View takes its left and right padding off the screen width; the
		// walk ends at the view root, whose parent is not a View.
		ViewParent parent = getParent();
		while (parent instanceof View) {
			int pl = ((View) parent).getPaddingLeft();
			int pr = ((View) parent).getPaddingRight();
			usableWidth -= (pl + pr);
			parent = parent.getParent();
		}

		int horizontalSpacing = spacing;

		// Four spacings come off before the width is divided into 4 columns on large screens or 3
		// otherwise. With a 1080 pixel width, no padding and a spacing of 9, that gives (1080 -
		// 36) / 3 = 348.
		int w = (usableWidth - horizontalSpacing - horizontalSpacing - (2 * spacing)) / (DisplayUtils.isLargeScreen(getContext()) ? 4 : 3);

		int columnWidth = w;
		// The cells are square.
		int columnHeight = w;

		return new Pair<Integer, Integer>(columnWidth, columnHeight);
	}
}
