/*
 * Shows MeActivity's new-password fields whenever the attached view gains focus, reversing
 * FocusHideListener; losing focus changes nothing.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Listener to show the form when focus is gained.
 */
final class FocusShowListener implements View.OnFocusChangeListener {
    final MeActivity activity;

    FocusShowListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.setNewPasswordFieldsVisibility(View.VISIBLE);
        }
    }
}
