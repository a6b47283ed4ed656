/*
 * A login action that reports back to the login screen. On success it removes the progress dialog
 * (id -1) and finishes the activity with RESULT_OK; on failure it re-enables submit and shows the
 * error's dialog. clearLoginState runs after either outcome.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LoginAction;
import com.rentatix.rentatix.actions.ResourceString;

final class LoginActionTask extends LoginAction {
  final LoginAndRegisterActivity activity;
  
  LoginActionTask(LoginAndRegisterActivity parent, String user, String pass) {
    super(user, pass);
    activity = parent;
  }
  
  @Override
  public final void onFinished(DataManagerAction<Void> action, Void results) {
    activity.removeDialog(-1);
    // The result must be set before finish so that the caller receives RESULT_OK.
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
    
    LoginAndRegisterActivity.clearLoginState(activity);
  }
  
  @Override
  public final void onFailed(DataManagerAction<Void> action, ResourceString resourceString) {
    // Re-enabling submit undoes the disable applied when the form was submitted, which allows a
    // retry.
    activity.submitButton.setEnabled(true);
    activity.showDialog(resourceString.getResId());
    activity.removeDialog(-1);
    
    LoginAndRegisterActivity.clearLoginState(activity);
  }
}
