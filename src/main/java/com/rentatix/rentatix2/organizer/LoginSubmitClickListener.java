/*
 * Handles a tap on the submit button. The button is disabled at once so that repeated taps cannot
 * start a second submit. A valid form then shows the progress dialog (-1) and submits; an invalid
 * form re-enables the button and shows the message that matches validationCode.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.R;

final class LoginSubmitClickListener implements View.OnClickListener {
  final LoginAndRegisterActivity activity;

  LoginSubmitClickListener(LoginAndRegisterActivity parent) {
    activity = parent;
  }

  @Override
  public final void onClick(View view) {
    activity.submitButton.setEnabled(false);
    // validate must set validationCode whenever it returns false, because the branches below read
    // it.
    if (activity.validate()) {
      activity.showDialog(-1);
      activity.submit();
    } else {
      // reset form's enabled state
      // and show appropriate message box
      activity.submitButton.setEnabled(true);
      // A code other than these four shows no dialog, and the user only gets the button back.
      if (activity.validationCode == LoginAndRegisterActivity.ValidationCode.EX_INVALID_USERNAME)
        activity.showDialog(R.string.rentatix_InvalidUsername);
      else if (activity.validationCode == LoginAndRegisterActivity.ValidationCode.EX_INVALID_PASSWORD)
        activity.showDialog(R.string.rentatix_InvalidPassword);
      else if (activity.validationCode == LoginAndRegisterActivity.ValidationCode.EX_INVALID_CONFIRMATION)
        activity.showDialog(R.string.rentatix_noMatchPassword);
      else if (activity.validationCode == LoginAndRegisterActivity.ValidationCode.EX_INVALID_EMAIL)
        activity.showDialog(R.string.rentatix_InvalidEmailAddress);
    }
  }
}
