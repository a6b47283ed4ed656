/*
 * Only hides LoginAndRegisterActivity's soft keyboard when the view is clicked; nothing is saved
 * or submitted here.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Listener that hides the keyboard on click.
 */
final class SaveClickListener implements View.OnClickListener {
    final LoginAndRegisterActivity activity;

    SaveClickListener(LoginAndRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideKeyboard();
    }
}
