/*
 * Shows every aura that has a location as a map marker and opens a single reusable balloon when a
 * marker is tapped. setAuras appends items and calls populate, after which the base overlay reads
 * them through size and createItem. A tap binds the item to the balloon, places the balloon at the
 * marker, hides balloons from other overlays of this type and pans the map toward the point. Any
 * touch on the map hides the balloon, and trackball events are swallowed.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.views.AurasMapView;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AuraItemizedOverlay extends ItemizedOverlay<AuraOverlayItem> {
    final MapController mapController;
    private final ArrayList<AuraOverlayItem> items;
    private final Context context;
    private final AurasMapView mapView;
    private MapBalloonView balloon;

    public AuraItemizedOverlay(Drawable drawable, Context context, AurasMapView mapView) {
        // boundCenterBottom anchors the marker image at its bottom centre, so the tip of the image
        // sits on the aura's point.
        super(boundCenterBottom(drawable));

        this.items = new ArrayList<AuraOverlayItem>();
        this.context = context;
        this.mapView = mapView;
        this.balloon = null;
        this.mapController = mapView.getController();
        // populate has to run after each change to items, and before the base overlay reads them;
        // here it indexes the empty list.
        populate();
    }

    public final void reset() {
        this.items.clear();
        populate();
    }

    public final void setAuras(List<Aura> auras) {
        // Items are appended, not replaced, so call reset first to show a new set. A null list
        // changes nothing, and auras without a location are skipped.
        if (auras != null) {
            Iterator<Aura> iterator = auras.iterator();
            while (iterator.hasNext()) {
                Aura aura = iterator.next();
                if (aura.getLocation() != null)
                    this.items.add(new AuraOverlayItem(aura, this.context));
            }
            populate();
            return;
        }
    }

    public final boolean onTrackballEvent(MotionEvent event, MapView view) {
        // Returning true consumes every trackball event at this overlay.
        return true;
    }

    protected final OverlayItem createItem(int index) {
        return this.items.get(index);
    }

    public final int size() {
        return this.items.size();
    }

    public final boolean onTouchEvent(MotionEvent event, MapView view) {
        hideBalloon();
        // Returns false, so hiding the balloon does not consume the touch.
        return false;
    }

    protected final boolean onTap(int index) {
        AuraOverlayItem item = this.items.get(index);
        boolean balloonExists = this.balloon != null;
        int currentTabId = 0;

        // The balloon is built only on the first tap and reused afterwards. Whether it has a
        // channel link, and which tab id that link carries, are therefore fixed by the first tap,
        // while bindItem refreshes the channel id each time.
        if (!balloonExists)

            if (this.mapView.hidesChannelLink()) {
                this.balloon = new MapBalloonView(SimpleTabGroup.getTabContext((Activity) this.mapView.getContext()));
            } else {
                Activity parent;
                // currentTabId stays 0 unless the map's context is an Activity whose parent is an
                // OrganizerTabActivity.
                if ((this.mapView.getContext() instanceof Activity) && (
                        (parent = ((Activity) this.mapView.getContext()).getParent()) != null) && ((parent instanceof OrganizerTabActivity))) {
                    currentTabId = ((OrganizerTabActivity) parent).getCurrentTabId();
                }
                this.balloon = new MapBalloonView(SimpleTabGroup.getTabContext((Activity) this.mapView.getContext()), item.getAura().getChannelId(), currentTabId);
            }
        List<Overlay> overlays = this.mapView.getOverlays();
        // Hides the balloons of other AuraItemizedOverlay instances on the same map, so only this
        // overlay's balloon stays visible.
        if (overlays.size() > 1) {
            for (Overlay overlay : overlays) {
                if ((overlay instanceof AuraItemizedOverlay) && (overlay != this))
                    ((AuraItemizedOverlay) overlay).hideBalloon();
            }

        }

        this.balloon.bindItem(item);
        // The balloon sits 35 px above the point with bottom-centre gravity (81 is BOTTOM |
        // CENTER_HORIZONTAL). MODE_MAP keeps it pinned to the map point.
        MapView.LayoutParams layoutParams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), 0, -35, 81);
        layoutParams.mode = MapView.LayoutParams.MODE_MAP;
        // An existing balloon is only moved to the new point; a new one is added to the map as a
        // child view.
        if (balloonExists)
            this.balloon.setLayoutParams(layoutParams);
        else {
            this.mapView.addView(this.balloon, layoutParams);
        }
        // Pans from the current map centre to the tapped point over 500 ms, easing in and out.
        MapCenterAnimation animation = new MapCenterAnimation(this, this.mapView.getMapCenter(), item.getPoint());
        animation.setDuration(500L);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        this.mapView.startAnimation(animation);
        this.balloon.animateIn();

        return true;
    }

    private void hideBalloon() {
        if (this.balloon != null)
            this.balloon.setVisibility(View.GONE);
    }

    public final void draw(Canvas canvas, MapView view, boolean shadow) {
        // The shadow pass is skipped, so markers are drawn without shadows. The zoom level is then
        // raised to at least 2.
        if (!shadow) {
            super.draw(canvas, view, shadow);
            if (view.getZoomLevel() < 2)
                view.getController().setZoom(2);
        }
    }
}
