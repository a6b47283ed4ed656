/*
 * Removes LoginAndRegisterActivity's register fields from layout when run. Because it changes a
 * view, it must run on the UI thread.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Runnable that hides the forgot password panel.
 */
final class HideProgressRunnable implements Runnable {
    final LoginAndRegisterActivity activity;

    HideProgressRunnable(LoginAndRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.registerFields.setVisibility(View.GONE);
    }
}
