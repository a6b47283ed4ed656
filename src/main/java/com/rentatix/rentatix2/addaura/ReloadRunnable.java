/*
 * A Runnable that reloads the channels of an AddNameAndSelectChannelActivity whenever it is run.
 */
package com.rentatix.rentatix2.addaura;

final class ReloadRunnable
implements Runnable
{
  final AddNameAndSelectChannelActivity activity;

  ReloadRunnable(AddNameAndSelectChannelActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    AddNameAndSelectChannelActivity.reloadChannels(activity);
  }
}
