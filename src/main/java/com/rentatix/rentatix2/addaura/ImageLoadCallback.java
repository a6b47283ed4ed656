package com.rentatix.rentatix2.addaura;

import android.graphics.BitmapFactory;
import android.view.View;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

/**
 * Puts downloaded image bytes into a URLLoadingImageView and reports the outcome to an optional
 * listener.
 */
final class ImageLoadCallback
implements ActionCallback<byte[]>
{
  final URLLoadingImageView view;
  final ImageResultListener callback;

  ImageLoadCallback(URLLoadingImageView view, ImageResultListener callback)
  {
    this.view = view;
    this.callback = callback;
  }
  
  @Override
  public final void onFailed(DataManagerAction<byte[]> action, ResourceString error)
  {
    view.cancel();
    // A failure is reported only when the view has a URL equal to the action's result. Otherwise
    // only the pending load is cancelled.
    if ((view.imageUrl != null) && (view.imageUrl.equals(action.getResult())))
    {
      view.loadFailed();
      view.progressBar.setVisibility(View.INVISIBLE);
      if (callback != null)
      {
        callback.onFailure();
      }
    }
  }
  
  @Override
  public final void onFinished(DataManagerAction<byte[]> action, byte[] data)
  {
    int i = 1;
    view.cancel();
    try
    {
      BitmapFactory.Options localOptions1 = new BitmapFactory.Options();
      // This first pass reads only the dimensions and allocates no pixels.
      localOptions1.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(data, 0, data.length, localOptions1);
      // downsample so that the longer side stays within 2048 pixels
      if (Math.max(localOptions1.outHeight, localOptions1.outWidth) > 2048) {
        // Rounds up. For example, a 5000-pixel side gives ceil(5000 / 2048.0) = 3.
        i = (int)Math.ceil(Math.max(localOptions1.outHeight, localOptions1.outWidth) / 2048.0D);
      }
      BitmapFactory.Options localOptions2 = new BitmapFactory.Options();
      localOptions2.inSampleSize = i;
      view.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, localOptions2);
      view.imageView.setImageBitmap(view.bitmap);
      view.rendered = true;
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      // On out of memory a rendered view is cleared, so no old image stays on screen.
      if (view.rendered) {
        view.imageView.setImageDrawable(null);
      }
    }
    view.progressBar.setVisibility(View.INVISIBLE);
    // The decoder returns null for bytes it cannot read, and that case is reported as a failure.
    if (view.bitmap != null)
    {
      if (callback != null) {
        callback.onLoaded(view.bitmap);
      }
    }
    else
    {
      view.loadFailed();
      if (callback != null)
      {
        callback.onFailure();
      }
    }
  }
}
