/*
 * Opens the login and register screen with request code 100, then reloads the channel list.
 */
package com.rentatix.rentatix2.addaura;

import android.content.Intent;

import com.rentatix.rentatix2.organizer.LoginAndRegisterActivity;

final class LoginLauncher
implements Runnable
{
  final AddNameAndSelectChannelActivity activity;

  LoginLauncher(AddNameAndSelectChannelActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    // startActivityForResult returns at once, so the reload below starts before the login screen
    // finishes.
    activity.startActivityForResult(new Intent(activity, LoginAndRegisterActivity.class), 100);
    AddNameAndSelectChannelActivity.reloadChannels(activity);
  }
}
