package com.rentatix.rentatix2.organizer;

import java.util.TimerTask;

/**
 * Timer task that refreshes the loading label of the auras activity.
 */
final class RefreshTimerTask extends TimerTask {
    final AurasActivity activity;

    RefreshTimerTask(AurasActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs on the Timer's thread, not the UI thread.
        activity.refreshLoadingLabel();
    }
}
