/*
 * Completes the slide into new-account mode started by AuthModeChangeListener. The register fields
 * are hidden while the form moves and are left out of the layout when it ends, while the
 * forgot-password link reappears.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.rentatix.rentatix.R;

final class NewFormAnimationListener implements Animation.AnimationListener {
  final LoginAndRegisterActivity activity;
  
  NewFormAnimationListener(LoginAndRegisterActivity parent) {
    activity = parent;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    // hide register fields
    activity.registerFields.setVisibility(View.INVISIBLE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
    
  }

  @Override
  public final void onAnimationEnd(Animation animation) {  
    // show forgot password link
    TextView forgotPassword = (TextView) activity
        .findViewById(R.id.rentatix_forgot_password);
    forgotPassword.setVisibility(View.VISIBLE);

    // clearAnimation detaches the finished slide from the container before the fields are set to
    // GONE.
    activity.formContainer.clearAnimation();
    activity.registerFields.setVisibility(View.GONE);
  }

}
