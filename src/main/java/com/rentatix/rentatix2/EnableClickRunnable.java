/*
 * Makes the organizer button clickable again, reversing the block that OpenOrganizerClickListener
 * sets before it launches the organizer.
 */
package com.rentatix.rentatix2;

final class EnableClickRunnable implements Runnable {
    final CustomTrackingActivity activity;

    EnableClickRunnable(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.organizerButton.setClickable(true);
    }
}
