package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.organizer.AuraItemizedOverlay;
import com.rentatix.rentatix2.organizer.ChannelInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Map of aura markers. The FlipperListener hears onShow once the map is set up, onHide after the
 * user has moved the map (the new area is in getSearchArea), and onReset on every marker refresh
 * tick while the map runs (resumed).
 */
public class AurasMapView extends MapView {

    /**
     * Told once markers are on the map.
     */
    public interface LoadFinishedCallback {
        void loadFinished();
    }

    /** Seconds between marker refresh ticks. */
    private static final long REFRESH_PERIOD = 1000L;

    final Context context;
    final MapController mapController;
    boolean paused = true;
    private FlipperListener listener;
    private LoadFinishedCallback loadCallback;
    private AuraItemizedOverlay markers;
    private List<Aura> auras = new ArrayList<Aura>();
    private GeoPoint searchArea;
    private GeoPoint touchStart;
    private Timer timer;

    public AurasMapView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.mapController = getController();
    }

    /**
     * One-time set-up once the host activity has started: adds the marker layer, then tells the
     * listener the map is ready.
     */
    public final void initMap() {
        if (markers == null) {
            markers = new AuraItemizedOverlay(getResources().getDrawable(R.drawable.rentatix_pindrop_following),
                    context, this);
            getOverlays().add(markers);
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            });
        }
    }

    public final void initialise() {
        initMap();
    }

    public final void setListener(final FlipperListener listener) {
        this.listener = listener;
    }

    public final void setLoadCallback(final LoadFinishedCallback callback) {
        loadCallback = callback;
    }

    /**
     * Replaces the markers (auras without a location get none) and centres the map on them.
     */
    public final void setAuras(final List<Aura> newAuras) {
        showAuras(newAuras, null);
    }

    public final void showAuras(final List newAuras) {
        showAuras(newAuras, null);
    }

    /**
     * Replaces the markers; with a point, the map is fitted to the markers and that point.
     */
    public final void showAuras(final List newAuras, final GeoPoint around) {
        initMap();
        auras = new ArrayList<Aura>();
        if (newAuras != null) {
            for (Object aura : newAuras) {
                if (((Aura) aura).getLocation() != null) {
                    auras.add((Aura) aura);
                }
            }
        }
        markers.reset();
        markers.setAuras(auras);
        if (around != null) {
            new MapFitRunnable(this, auras, around).run();
        } else {
            new MapPointsRunnable(this, auras).run();
        }
        invalidate();
        if (loadCallback != null) {
            loadCallback.loadFinished();
        }
    }

    /**
     * Removes every marker and balloon.
     */
    public final void clear() {
        auras = new ArrayList<Aura>();
        if (markers != null) {
            markers.reset();
        }
        removeAllViews();
        invalidate();
    }

    /**
     * Rebuilds the markers, e.g. after a follow changed which pin an aura gets.
     */
    public final void refresh() {
        if (markers != null) {
            markers.reset();
            markers.setAuras(auras);
            invalidate();
        }
    }

    /**
     * Stops the marker refresh ticks.
     */
    public final void pause() {
        paused = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void resume() {
        paused = false;
        if (timer == null && listener != null) {
            timer = new Timer(true);
            timer.schedule(new MarkerRefreshTask(this, listener), REFRESH_PERIOD, REFRESH_PERIOD);
        }
    }

    /**
     * Before the map slides in: centres it on its markers.
     */
    public final void prepareForSlide() {
        new MapPointsRunnable(this, auras).run();
    }

    /**
     * Takes the map's centre as the area to search.
     */
    final void roundUpMap() {
        searchArea = getMapCenter();
    }

    /**
     * The centre of the area last settled on (the map centre if the map was not moved).
     */
    public final GeoPoint getSearchArea() {
        return searchArea != null ? searchArea : getMapCenter();
    }

    /**
     * True inside a channel's info screen: marker balloons then give no link to the channel.
     */
    public final boolean hidesChannelLink() {
        return context instanceof Activity && ((Activity) context).getParent() instanceof ChannelInfoActivity;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchStart = getMapCenter();
        }
        final boolean handled = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && touchStart != null
                && !touchStart.equals(getMapCenter()) && listener != null) {
            post(new MapUpdateRunnable(this, listener));
        }
        return handled;
    }

    /**
     * Centre and spans of the auras' locations: {centre lat, centre lon, lat span, lon span} in
     * micro-degrees.
     */
    public static int[] getSpanBounds(final List auras) {
        int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE;
        int minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
        for (Object o : auras) {
            final GeoPoint p = ((Aura) o).getLocation().getGeoPoint();
            minLat = Math.min(minLat, p.getLatitudeE6());
            maxLat = Math.max(maxLat, p.getLatitudeE6());
            minLon = Math.min(minLon, p.getLongitudeE6());
            maxLon = Math.max(maxLon, p.getLongitudeE6());
        }
        if (minLat > maxLat) {
            return new int[] { 0, 0, 0, 0 };
        }
        return new int[] { (minLat + maxLat) / 2, (minLon + maxLon) / 2, maxLat - minLat, maxLon - minLon };
    }

    /**
     * As getSpanBounds, with the given point included.
     */
    public static int[] computeMapSpan(final int latE6, final int lonE6, final List markers) {
        if (markers.isEmpty()) {
            return new int[] { latE6, lonE6, 0, 0 };
        }
        final int[] bounds = getSpanBounds(markers);
        final int minLat = Math.min(latE6, bounds[0] - bounds[2] / 2);
        final int maxLat = Math.max(latE6, bounds[0] + bounds[2] / 2);
        final int minLon = Math.min(lonE6, bounds[1] - bounds[3] / 2);
        final int maxLon = Math.max(lonE6, bounds[1] + bounds[3] / 2);
        return new int[] { (minLat + maxLat) / 2, (minLon + maxLon) / 2, maxLat - minLat, maxLon - minLon };
    }
}
