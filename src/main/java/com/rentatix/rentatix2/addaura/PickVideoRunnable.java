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
    Intent localIntent = new Intent(Intent.ACTION_PICK);
    localIntent.setType("video/*");
    try
    {
      this.activity.startActivityForResult(localIntent, 2);
    }
    catch (ActivityNotFoundException localActivityNotFoundException)
    {
      this.activity.showDialog(R.string.rentatix_error_dialog);
    }
  }
}
