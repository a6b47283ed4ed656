/*
 * Unchecks the help switch and makes it clickable once the tooltip sequence ends; the unchecked
 * event this fires is ignored by SwitchCheckedListener, which installed this runnable.
 */
package com.rentatix.rentatix2;

final class ResetSwitchRunnable implements Runnable {
    final SwitchCheckedListener owner;

    ResetSwitchRunnable(SwitchCheckedListener switchCheckedListener) {
        owner = switchCheckedListener;
    }

    @Override
    public final void run() {
        owner.activity.helpButton.setChecked(false);
        owner.activity.helpButton.setClickable(true);
    }
}
