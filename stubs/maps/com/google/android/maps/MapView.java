// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only the members
// the app calls. A ViewGroup with a centre, a zoom level, overlays and child views pinned to points
// (Web Mercator projection, 256 px tiles); it draws no map tiles. Drags pan the map and taps go to
// the overlays, topmost first.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	private static final int MIN_ZOOM = 1;

	private static final int MAX_ZOOM = 21;

	private final List<Overlay> overlays = new ArrayList<Overlay>();

	private final MapController controller = new MapController(this);

	private GeoPoint center = new GeoPoint(0, 0);

	private int zoom = MIN_ZOOM;

	private float downX;

	private float downY;

	private float lastX;

	private float lastY;

	private boolean dragging;

	public MapView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Accepts any Context in this stub; the real Maps v1 MapView throws IllegalArgumentException
	 * unless it is created inside a MapActivity.
	 */
	public MapView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setClickable(true);
	}

	/**
	 * The API key is ignored in this stub, whereas the real MapView needs a valid key to load map
	 * tiles.
	 */
	public MapView(final Context context, final String apiKey) {
		this(context, (AttributeSet) null);
	}

	public MapController getController() {
		return this.controller;
	}

	public final List<Overlay> getOverlays() {
		return this.overlays;
	}

	public GeoPoint getMapCenter() {
		return this.center;
	}

	public int getZoomLevel() {
		return this.zoom;
	}

	/** Micro-degrees of latitude from the top to the bottom edge. */
	public int getLatitudeSpan() {
		final GeoPoint top = fromPixels(0, 0);
		final GeoPoint bottom = fromPixels(0, getHeight());
		return Math.abs(top.getLatitudeE6() - bottom.getLatitudeE6());
	}

	/** Micro-degrees of longitude from the left to the right edge. */
	public int getLongitudeSpan() {
		return (int) Math.min(360000000L, Math.round(getWidth() * 360e6 / worldSize(this.zoom)));
	}

	void moveTo(final GeoPoint point, final int zoomLevel) {
		this.center = point;
		this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		requestLayout();
		invalidate();
	}

	int zoomFor(final int latSpanE6, final int lonSpanE6) {
		final int width = Math.max(1, getWidth());
		final int height = Math.max(1, getHeight());
		final double latCenter = this.center.getLatitudeE6() / 1e6;
		final double ySpan = Math.abs(mercatorY(latCenter + latSpanE6 / 2e6) - mercatorY(latCenter - latSpanE6 / 2e6));
		for (int z = MAX_ZOOM; z > MIN_ZOOM; z--) {
			final double world = worldSize(z);
			if (Math.abs(lonSpanE6) / 360e6 * world <= width && ySpan * world <= height) {
				return z;
			}
		}
		return MIN_ZOOM;
	}

	/** The point's position on this view in pixels. */
	public Point toPixels(final GeoPoint point) {
		return toPixels(point, new Point());
	}

	public Point toPixels(final GeoPoint point, final Point out) {
		final double world = worldSize(this.zoom);
		out.x = (int) Math.round((mercatorX(point) - mercatorX(this.center)) * world) + getWidth() / 2;
		out.y = (int) Math.round((mercatorY(point.getLatitudeE6() / 1e6)
				- mercatorY(this.center.getLatitudeE6() / 1e6)) * world) + getHeight() / 2;
		return out;
	}

	/** The point shown at the given pixel of this view. */
	public GeoPoint fromPixels(final int x, final int y) {
		final double world = worldSize(this.zoom);
		final double mx = mercatorX(this.center) + (x - getWidth() / 2) / world;
		final double my = mercatorY(this.center.getLatitudeE6() / 1e6) + (y - getHeight() / 2) / world;
		final double lng = mx * 360.0 - 180.0;
		final double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
	}

	private static double worldSize(final int zoomLevel) {
		return 256.0 * (1 << zoomLevel);
	}

	private static double mercatorX(final GeoPoint point) {
		return (point.getLongitudeE6() / 1e6 + 180.0) / 360.0;
	}

	private static double mercatorY(final double latitude) {
		final double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude)));
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
	}

	/**
	 * Draws only overlays and child views; the real MapView also draws map tiles beneath them,
	 * which this stub never does.
	 */
	@Override
	protected void dispatchDraw(final Canvas canvas) {
		for (final Overlay overlay : new ArrayList<Overlay>(this.overlays)) {
			overlay.draw(canvas, this, true);
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		for (int i = this.overlays.size() - 1; i >= 0; i--) {
			if (this.overlays.get(i).onTouchEvent(event, this)) {
				return true;
			}
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = this.lastX = event.getX();
			this.downY = this.lastY = event.getY();
			this.dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - this.downX) > slop || Math.abs(event.getY() - this.downY) > slop) {
				this.dragging = true;
			}
			if (this.dragging) {
				moveTo(fromPixels(Math.round(getWidth() / 2 - (event.getX() - this.lastX)),
						Math.round(getHeight() / 2 - (event.getY() - this.lastY))), this.zoom);
				this.lastX = event.getX();
				this.lastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!this.dragging) {
				final GeoPoint point = fromPixels(Math.round(event.getX()), Math.round(event.getY()));
				for (int i = this.overlays.size() - 1; i >= 0; i--) {
					if (this.overlays.get(i).onTap(point, this)) {
						break;
					}
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean onTrackballEvent(final MotionEvent event) {
		for (int i = this.overlays.size() - 1; i >= 0; i--) {
			if (this.overlays.get(i).onTrackballEvent(event, this)) {
				return true;
			}
		}
		return super.onTrackballEvent(event);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		final Point at = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			final int width = child.getMeasuredWidth();
			final int height = child.getMeasuredHeight();
			final ViewGroup.LayoutParams params = child.getLayoutParams();
			if (!(params instanceof LayoutParams)) {
				child.layout(0, 0, width, height);
				continue;
			}
			final LayoutParams mapParams = (LayoutParams) params;
			if (mapParams.mode == LayoutParams.MODE_MAP && mapParams.point != null) {
				toPixels(mapParams.point, at);
			} else {
				at.set(0, 0);
			}
			int x = at.x + mapParams.x;
			int y = at.y + mapParams.y;
			switch (mapParams.alignment & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.CENTER_HORIZONTAL:
				x -= width / 2;
				break;
			case Gravity.RIGHT:
				x -= width;
				break;
			default:
				break;
			}
			switch (mapParams.alignment & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.CENTER_VERTICAL:
				y -= height / 2;
				break;
			case Gravity.BOTTOM:
				y -= height;
				break;
			default:
				break;
			}
			child.layout(x, y, x + width, y + height);
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, LayoutParams.TOP_LEFT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(final ViewGroup.LayoutParams params) {
		return params instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams params) {
		return new LayoutParams(params);
	}

	/** Places a child on the map: pinned to a point (MODE_MAP) or at view pixels (MODE_VIEW). */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public static final int MODE_MAP = 0;

		public static final int MODE_VIEW = 1;

		public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;

		public int mode;

		public GeoPoint point;

		public int x;

		public int y;

		public int alignment;

		public LayoutParams(final int width, final int height, final GeoPoint point, final int x, final int y,
				final int alignment) {
			super(width, height);
			this.mode = MODE_MAP;
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}

		public LayoutParams(final int width, final int height, final int x, final int y, final int alignment) {
			super(width, height);
			this.mode = MODE_VIEW;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}

		public LayoutParams(final Context context, final AttributeSet attrs) {
			super(context, attrs);
			this.mode = MODE_VIEW;
			this.alignment = TOP_LEFT;
		}

		public LayoutParams(final ViewGroup.LayoutParams source) {
			super(source);
			this.mode = MODE_VIEW;
			this.alignment = TOP_LEFT;
		}
	}
}
