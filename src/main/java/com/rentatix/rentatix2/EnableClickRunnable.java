package com.rentatix.rentatix2;

final class EnableClickRunnable implements Runnable {
    final CustomTrackingActivity activity;

    EnableClickRunnable(CustomTrackingActivity activity2) {
        activity = activity2;
    }

    public final void run() {
        // Undoes the lock set when the organizer button was clicked.
        activity.organizerButton.setClickable(true);
    }
}
