/*
 * A registration action tied to the login screen. Success finishes the activity with RESULT_OK;
 * failure re-enables submit and shows the dialog for the error's resource id.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.actions.ResourceString;

final class RegisterActionTask extends RegisterAction {
  final LoginAndRegisterActivity activity;
  
  RegisterActionTask(LoginAndRegisterActivity parent, String user, String pass,
      String mail) {
    super(user, pass, mail);
    activity = parent;
  }
  
  
  @Override
  public final void onFinished(DataManagerAction<Void> action, Void results) {
    // Dialog -1 is removed on both outcomes, and clearRegisterState runs after either one.
    activity.removeDialog(-1);
    // The result must be set before finish so that the caller receives RESULT_OK.
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
    
    LoginAndRegisterActivity.clearRegisterState(activity);
  }
  
  @Override
  public final void onFailed(DataManagerAction<Void> action, ResourceString resourceString) {
    // Re-enabling submit undoes the disable applied when the form was submitted, which allows a
    // retry.
    activity.submitButton.setEnabled(true);

    activity.showDialog(resourceString.getResId());
    activity.removeDialog(-1);
    
    LoginAndRegisterActivity.clearRegisterState(activity);
  }
}
