/*
 * Launches the system video-capture activity for a result with request code 7, and shows an error
 * dialog if no app handles the intent.
 */
package com.rentatix.rentatix2.addaura;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.rentatix.rentatix.R;

final class StartVideoCaptureRunnable
  implements Runnable
{
  final OverlaysActivity activity;
  
  StartVideoCaptureRunnable(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
    try
    {
      this.activity.startActivityForResult(intent, 7);
      return;
    }
    catch (ActivityNotFoundException e)
    {
      // startActivityForResult throws ActivityNotFoundException when no installed app handles the
      // action.
      this.activity.showDialog(R.string.rentatix_error_dialog);
    }
  }
}
