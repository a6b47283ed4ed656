/*
 * Completes the slide into existing-account mode started by AuthModeChangeListener. The
 * forgot-password link is hidden but keeps its space while the form moves, then collapses when the
 * slide stops.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.rentatix.rentatix.R;

final class ExistingFormAnimationListener implements Animation.AnimationListener {
  final LoginAndRegisterActivity activity;
  
  ExistingFormAnimationListener(LoginAndRegisterActivity parent) {
    activity = parent;
  }
  
  @Override
  public final void onAnimationStart(Animation animation) {
    // hide forgot password link
    TextView forgotPassword = (TextView) activity
        .findViewById(R.id.rentatix_forgot_password);
    forgotPassword.setVisibility(View.INVISIBLE);
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {
    
  }
  
  @Override
  public final void onAnimationEnd(Animation animation) {
    // GONE releases the link's layout space only after the slide. clearAnimation then detaches the
    // finished slide from the container before the register fields are made visible.
    TextView forgotPassword = (TextView) activity
        .findViewById(R.id.rentatix_forgot_password);
    forgotPassword.setVisibility(View.GONE);
    
    activity.formContainer.clearAnimation();
    activity.registerFields.setVisibility(View.VISIBLE);
  }
}
