/*
 * Hides MeActivity's new-password fields (GONE) whenever the view it is attached to gains focus;
 * losing focus changes nothing.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Listener to trigger hiding the form.
 */
final class FocusHideListener implements View.OnFocusChangeListener {
    final MeActivity activity;

    FocusHideListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.setNewPasswordFieldsVisibility(View.GONE);
        }
    }
}
