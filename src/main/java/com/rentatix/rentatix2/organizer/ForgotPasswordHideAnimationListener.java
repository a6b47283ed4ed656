/*
 * Drives the collapse of the register fields during the form slide. At the start the fields become
 * invisible but still take up space. At the end the forgot-password link reappears, the form
 * container's animation is cleared and the fields are removed from layout.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * Listener to trigger the hiding of the forgot password panel.
 */
final class ForgotPasswordHideAnimationListener implements Animation.AnimationListener {
    final LoginAndRegisterActivity activity;

    ForgotPasswordHideAnimationListener(LoginAndRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation anim) {
        activity.registerFields.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation anim) {
        // no op
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
        TextView forgotButton = (TextView)activity.findViewById(R.id.rentatix_forgot_password);
        forgotButton.setVisibility(View.VISIBLE);

        // The animation is cleared before the fields collapse, so the container is drawn at its
        // layout position again.
        activity.formContainer.clearAnimation();
        activity.registerFields.setVisibility(View.GONE);
    }
}
