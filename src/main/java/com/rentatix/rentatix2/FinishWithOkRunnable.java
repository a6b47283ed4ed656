package com.rentatix.rentatix2;

import android.app.Activity;

final class FinishWithOkRunnable implements Runnable {
    final CustomTrackingActivity activity;

    FinishWithOkRunnable(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // Set before finish so the caller receives it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
