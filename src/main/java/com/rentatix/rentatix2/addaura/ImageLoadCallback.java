/*
 * Receives the downloaded bytes for a URLLoadingImageView and decodes them into a bitmap shown in
 * its ImageView. It hides the progress bar and reports success or failure to an optional
 * ImageResultListener. Both outcomes first call the view's cancel().
 */
package com.rentatix.rentatix2.addaura;

import android.graphics.BitmapFactory;
import android.view.View;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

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
    // A failure is acted on only when the view's imageUrl equals the action's result; otherwise
    // the view is left as it is.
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
    int sampleSize = 1;
    view.cancel();
    try
    {
      // The first pass reads only the image size (inJustDecodeBounds) and allocates no pixels.
      BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
      boundsOptions.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(data, 0, data.length, boundsOptions);
      // downsample so that the longer side stays within 2048 pixels
      if (Math.max(boundsOptions.outHeight, boundsOptions.outWidth) > 2048) {
        // For example, a 5000x3000 image gives ceil(5000 / 2048.0) = 3. An image whose longer side
        // is exactly 2048 is decoded at full size.
        sampleSize = (int)Math.ceil(Math.max(boundsOptions.outHeight, boundsOptions.outWidth) / 2048.0D);
      }
      BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
      decodeOptions.inSampleSize = sampleSize;
      view.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
      view.imageView.setImageBitmap(view.bitmap);
      view.rendered = true;
    }
    catch (OutOfMemoryError e)
    {
      // On out of memory, an image already rendered is cleared from the ImageView.
      if (view.rendered) {
        view.imageView.setImageDrawable(null);
      }
    }
    view.progressBar.setVisibility(View.INVISIBLE);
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
