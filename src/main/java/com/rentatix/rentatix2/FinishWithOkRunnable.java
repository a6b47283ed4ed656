package com.rentatix.rentatix2;

final class FinishWithOkRunnable implements Runnable {
    final CustomTrackingActivity activity;

    FinishWithOkRunnable(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // -1 is Activity.RESULT_OK. It is set before finish so the caller receives it.
        activity.setResult(-1);
        activity.finish();
    }
}
