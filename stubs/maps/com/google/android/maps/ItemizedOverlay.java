// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only the members
// the app calls. An overlay of marked points: draws each item's marker at its point and turns a tap
// near a marker into onTap(index).
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;

	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(final Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Anchors the drawable's bottom centre on the point. */
	protected static Drawable boundCenterBottom(final Drawable drawable) {
		if (drawable != null) {
			final int width = drawable.getIntrinsicWidth();
			drawable.setBounds(-width / 2, -drawable.getIntrinsicHeight(), width - width / 2, 0);
		}
		return drawable;
	}

	protected abstract OverlayItem createItem(int index);

	public abstract int size();

	/** Reads every item through createItem; call after each change to the items. */
	protected final void populate() {
		this.items.clear();
		final int count = size();
		for (int i = 0; i < count; i++) {
			this.items.add(createItem(i));
		}
	}

	/** A tap on the item at index; true when handled. */
	protected boolean onTap(final int index) {
		return false;
	}

	@Override
	public boolean onTap(final GeoPoint point, final MapView mapView) {
		final Point tap = mapView.toPixels(point);
		final Point at = new Point();
		for (int i = this.items.size() - 1; i >= 0; i--) {
			final OverlayItem item = this.items.get(i);
			final Drawable marker = markerOf(item);
			if (marker == null) {
				continue;
			}
			mapView.toPixels(item.getPoint(), at);
			final Rect bounds = marker.getBounds();
			if (bounds.contains(tap.x - at.x, tap.y - at.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	@Override
	public void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
		if (shadow) {
			return;
		}
		final Point at = new Point();
		for (final OverlayItem item : this.items) {
			final Drawable marker = markerOf(item);
			if (marker == null) {
				continue;
			}
			mapView.toPixels(item.getPoint(), at);
			canvas.save();
			canvas.translate(at.x, at.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	private Drawable markerOf(final OverlayItem item) {
		final Drawable marker = item.getMarker(0);
		return marker != null ? marker : this.defaultMarker;
	}
}
