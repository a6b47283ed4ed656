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
        activity.loadingView.setVisibility(View.GONE);
        activity.auraGrid.setVisibility(View.VISIBLE);
        // Data that arrived before the view (101) is shown now. Otherwise the view is marked ready
        // (100), so AurasLoadCallback shows the auras when they arrive.
        if (activity.viewState == 101) {
            activity.auraGrid.setAuras(activity.aurasByMode.get(activity.currentMode));
            activity.viewState = 102;
        } else {
            activity.viewState = 100;
        }
        // re-enable the mode button
        activity.modeButton.setClickable(true);
    }

    @Override
    public final void onHide() {
        // no op
    }
}
