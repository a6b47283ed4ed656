/*
 * Switches the login form between existing-account and new-account modes when the radio selection
 * changes. It sets the activity's registering flag and slides the form container by the height of
 * the register fields. Each slide carries the activity's matching animation listener, which
 * completes the visibility changes.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;

final class AuthModeChangeListener implements RadioGroup.OnCheckedChangeListener {
  
  final LoginAndRegisterActivity activity;
  
  AuthModeChangeListener(LoginAndRegisterActivity parent) {
    activity = parent;
  }
  
  @Override
  public final void onCheckedChanged(RadioGroup group, int checked) {
    if (checked == R.id.rentatix_existing_radio) {
      activity.registering = false;
      // Slides up by the fields' current height; for example, a height of 120 px gives a move from
      // 0 to -120 over 180 ms.
      TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
          -activity.registerFields.getHeight());
      anim.setDuration(180);
      anim.setAnimationListener(activity.existingAnimationListener);
      activity.formContainer.startAnimation(anim);
    } else if (checked == R.id.rentatix_new_radio) {
      activity.registering = true;
      // Slides down by the same height. Any other checked id is ignored.
      TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
          activity.registerFields.getHeight());
      anim.setDuration(180);
      anim.setAnimationListener(activity.newAnimationListener);
      activity.formContainer.startAnimation(anim);
    }
  }
  
}
