/*
 * Starts the system picker for any video type, and turns a missing picker app into an error dialog
 * so the exception never leaves run.
 */
package com.rentatix.rentatix2.addaura;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.rentatix.rentatix.R;

/**
 * Picks a video from the gallery; the result comes back with request code 2.
 */
final class PickVideoRunnable
  implements Runnable
{
  final OverlaysActivity activity;
  
  PickVideoRunnable(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("video/*");
    try
    {
      // Request code 2 keeps this result apart from the image pick, which uses 1.
      this.activity.startActivityForResult(intent, 2);
    }
    catch (ActivityNotFoundException e)
    {
      // ActivityNotFoundException means no installed app handles ACTION_PICK for videos.
      this.activity.showDialog(R.string.rentatix_error_dialog);
    }
  }
}
