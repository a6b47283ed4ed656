/*
 * Flips MeActivity.auraFlipper back when the switch becomes checked and forward when it becomes
 * unchecked.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

/**
 * Listener that switches the mode of the visibility controller.
 */
final class ChannelSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MeActivity activity;

    ChannelSwitchListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // The switch is left unclickable after each change; this listener never turns it back
            // on.
            button.setClickable(false);
            activity.auraFlipper.gotoPrevious();
        } else {
            button.setClickable(false);
            activity.auraFlipper.gotoNext();
        }
    }
}
