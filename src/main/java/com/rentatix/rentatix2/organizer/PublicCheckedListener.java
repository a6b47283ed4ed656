/*
 * Stores the checkbox state in MeActivity.publicOnly. When the aura grid has an adapter, it
 * notifies that adapter so the grid redraws with the new flag.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

/**
 * Listener that stores the checked state and refreshes the aura grid.
 */
final class PublicCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MeActivity activity;

    PublicCheckedListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.publicOnly = isChecked;
        if (activity.myAurasGrid.getAdapter() != null) {
            ((OverlaysGridAdapter)activity.myAurasGrid.getAdapter()).notifyDataSetChanged();
        }
    }
}
