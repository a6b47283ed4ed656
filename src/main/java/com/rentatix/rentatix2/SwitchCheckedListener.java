/*
 * Starts the tooltip sequence when the help switch turns on; turning it off does nothing. The
 * switch is made unclickable and ResetSwitchRunnable is installed as the finished callback before
 * start() is called.
 */
package com.rentatix.rentatix2;

import android.widget.CompoundButton;

final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CustomTrackingActivity activity;

    SwitchCheckedListener(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton b, boolean checked) {
        if (checked) {
            activity.helpButton.setClickable(false);
            TooltipManager.forActivity(activity).setFinishedCallback(new ResetSwitchRunnable(this));
            TooltipManager.forActivity(activity).start();
        }
    }
}
