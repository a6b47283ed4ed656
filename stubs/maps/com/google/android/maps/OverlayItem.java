// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only the members
// the app calls. One marked point of an ItemizedOverlay.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {

	public static final int ITEM_STATE_FOCUSED_MASK = 4;

	public static final int ITEM_STATE_SELECTED_MASK = 2;

	public static final int ITEM_STATE_PRESSED_MASK = 1;

	protected final GeoPoint mPoint;

	protected final String mTitle;

	protected final String mSnippet;

	public OverlayItem(final GeoPoint point, final String title, final String snippet) {
		this.mPoint = point;
		this.mTitle = title;
		this.mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return this.mPoint;
	}

	public String getTitle() {
		return this.mTitle;
	}

	public String getSnippet() {
		return this.mSnippet;
	}

	/** The marker for the given state bits; null means the overlay's default marker. */
	public Drawable getMarker(final int stateBitset) {
		return null;
	}

	/** Gives the drawable the android state set that matches the item state bits. */
	public static void setState(final Drawable drawable, final int stateBitset) {
		final int[] states = new int[3];
		int count = 0;
		if ((stateBitset & ITEM_STATE_PRESSED_MASK) != 0) {
			states[count++] = android.R.attr.state_pressed;
		}
		if ((stateBitset & ITEM_STATE_SELECTED_MASK) != 0) {
			states[count++] = android.R.attr.state_selected;
		}
		if ((stateBitset & ITEM_STATE_FOCUSED_MASK) != 0) {
			states[count++] = android.R.attr.state_focused;
		}
		final int[] set = new int[count];
		System.arraycopy(states, 0, set, 0, count);
		drawable.setState(set);
	}
}
