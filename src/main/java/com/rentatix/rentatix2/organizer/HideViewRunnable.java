/*
 * Removes the register fields from the login screen's layout when run, so they no longer take up
 * space.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

final class HideViewRunnable implements Runnable {
  final LoginAndRegisterActivity activity;
  
  HideViewRunnable(LoginAndRegisterActivity parent) {
    activity = parent;
  }
  
  @Override
  public final void run() {
    activity.registerFields.setVisibility(View.GONE);
  }
}
