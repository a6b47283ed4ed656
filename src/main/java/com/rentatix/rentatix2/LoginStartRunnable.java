/*
 * Opens the login and registration screen with a plain intent; because it uses startActivity
 * rather than startActivityForResult, no result comes back to the tracking activity.
 */
package com.rentatix.rentatix2;

import android.content.Intent;

import com.rentatix.rentatix2.organizer.LoginAndRegisterActivity;

final class LoginStartRunnable implements Runnable {
    final CustomTrackingActivity activity;

    LoginStartRunnable(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.activity, LoginAndRegisterActivity.class);
        activity.startActivity(intent);
    }
}
