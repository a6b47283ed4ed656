package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix2.views.FlipperListener;

/**
 * Callback that displays the loaded content and updates the view state.
 */
final class LoadViewCallback implements FlipperListener {
    final MeActivity activity;

    LoadViewCallback(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReset() {
        // no op
    }

    @Override
    public final void onShow() {
        activity.mapProgressBar.setVisibility(View.GONE);
        activity.mapView.setVisibility(View.VISIBLE);
        // Data that arrived before the view (101) is shown now. Otherwise the view is marked ready
        // (100), so AurasLoadCallback shows the auras when they arrive.
        if (activity.mapViewState == 101) {
            activity.mapView.setAuras(activity.aurasByMode.get(activity.myAurasMode));
            activity.mapViewState = 102;
        } else {
            activity.mapViewState = 100;
        }
        // re-enable the mode button
        activity.mapButton.setClickable(true);
    }

    @Override
    public final void onHide() {
        // no op
    }
}
