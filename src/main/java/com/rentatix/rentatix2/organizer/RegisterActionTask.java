package com.rentatix.rentatix2.organizer;

import android.app.Activity;

import com.rentatix.rentatix.actions.ActionBase;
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
  public final void onFinished(ActionBase action, Object results) {
    // Dialog -1 is removed on both outcomes, and access$1200 runs after either one.
    activity.removeDialog(-1);
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
    
    LoginAndRegisterActivity.access$1200(activity);
  }
  
  @Override
  public final void onFailed(ActionBase<Void> action, ResourceString resourceString) {
    // Re-enabled because the click listener disabled it before submitting.
    activity.submitButton.setEnabled(true);

    activity.showDialog(resourceString.getResId());
    activity.removeDialog(-1);
    
    LoginAndRegisterActivity.access$1200(activity);
  }
}
