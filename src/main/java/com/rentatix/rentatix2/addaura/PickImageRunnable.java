/*
 * Starts the system picker for any image type, and turns a missing picker app into an error dialog
 * so the exception never leaves run.
 */
package com.rentatix.rentatix2.addaura;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.rentatix.rentatix.R;

/**
 * Picks an image from the gallery; the result comes back with request code 1.
 */
final class PickImageRunnable
  implements Runnable
{
  final OverlaysActivity activity;
  
  PickImageRunnable(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("image/*");
    try
    {
      // Request code 1 keeps this result apart from the video pick, which uses 2.
      this.activity.startActivityForResult(intent, 1);
    }
    catch (ActivityNotFoundException e)
    {
      // ActivityNotFoundException means no installed app handles ACTION_PICK for images.
      this.activity.showDialog(R.string.rentatix_error_dialog);
    }
  }
}
