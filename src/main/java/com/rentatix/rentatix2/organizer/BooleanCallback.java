package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;

/**
 * Ends the move request: the screen closes with RESULT_OK once the server has moved the aura, or
 * shows the error.
 */
final class BooleanCallback implements ActionCallback<Boolean> {

  final MoveAuraActivity activity;

  BooleanCallback(MoveAuraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFinished(DataManagerAction<Boolean> action, Boolean moved) {
    activity.moveRequest = null;
    MoveAuraActivity.dismissProgressDialog(activity);
    activity.setResult(MoveAuraActivity.RESULT_OK);
    activity.finish();
  }

  @Override
  public void onFailed(DataManagerAction<Boolean> action, ResourceString error) {
    activity.moveRequest = null;
    MoveAuraActivity.dismissProgressDialog(activity);
    activity.showDialog(error.getResId());
  }
}
