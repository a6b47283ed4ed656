/*
 * Launches the system image-capture activity for a result with request code 4, and shows an error
 * dialog if no app handles the intent.
 */
package com.rentatix.rentatix2.addaura;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.rentatix.rentatix.R;

final class StartImageCaptureRunnable
  implements Runnable
{
  final OverlaysActivity activity;
  
  StartImageCaptureRunnable(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    try
    {
      this.activity.startActivityForResult(intent, 4);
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
