/*
 * Drives the expansion of the register fields during the form slide, the reverse of
 * ForgotPasswordHideAnimationListener. At the start the forgot-password link turns invisible. At
 * the end the link is removed from layout, the form container's animation is cleared and the
 * register fields become visible.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * Listener for the show of the forgotten password panel.
 */
final class ForgotPasswordShowAnimationListener implements Animation.AnimationListener {
    final LoginAndRegisterActivity activity;

    ForgotPasswordShowAnimationListener(LoginAndRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation anim) {
        TextView forgotButton = (TextView)activity.findViewById(R.id.rentatix_forgot_password);
        // INVISIBLE keeps the link's space during the slide; GONE at the end collapses that space.
        forgotButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation anim) {
        // no op
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
        TextView forgotButton = (TextView)activity.findViewById(R.id.rentatix_forgot_password);
        forgotButton.setVisibility(View.GONE);

        activity.formContainer.clearAnimation();

        activity.registerFields.setVisibility(View.VISIBLE);
    }
}
