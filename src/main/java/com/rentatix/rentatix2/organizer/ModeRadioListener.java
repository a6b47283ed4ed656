/*
 * Switches LoginAndRegisterActivity between logging in and registering when the mode radio
 * changes. It sets the registering flag and slides the form container by the register fields'
 * height: up for the existing-account radio and down for the new-account radio. The matching
 * animation listener then finishes the layout change, and any other checked id is ignored.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;

/**
 * Listener to swap out our password view and show the one for creating a new account.
 */
final class ModeRadioListener implements RadioGroup.OnCheckedChangeListener {
    final LoginAndRegisterActivity activity;

    ModeRadioListener(LoginAndRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rentatix_existing_radio) {
            activity.registering = false;
            // The offset is the fields' current height; for example, 200 px slides the container
            // from 0 to -200 over 180 ms. A height of 0, before layout, gives no visible movement.
            TranslateAnimation a = new TranslateAnimation(0.0F, 0.0F, 0.0F, -activity.registerFields.getHeight());
            a.setDuration(180);
            a.setAnimationListener(activity.existingAnimationListener);
            activity.formContainer.startAnimation(a);
        } else if (checkedId == R.id.rentatix_new_radio) {
            activity.registering = true;
            TranslateAnimation a = new TranslateAnimation(0.0F, 0.0F, 0.0F, activity.registerFields.getHeight());
            a.setDuration(180);
            a.setAnimationListener(activity.newAnimationListener);
            activity.formContainer.startAnimation(a);
        }
    }
}
