/*
 * Continues AugmentationAddAction after its image download: the bytes are kept, decoded into an
 * ImageUpload, and the add request is sent.
 */
package com.rentatix.rentatix.actions;

import android.graphics.BitmapFactory;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.ImageUpload;

final class ImageDownloadCallback implements ActionCallback
{
   final AugmentationAddAction action;

   ImageDownloadCallback(AugmentationAddAction action)
   {
      this.action = action;
   }

   @Override
   public final void onFinished(DataManagerAction source, Object object)
   {
      byte[] data = (byte[]) object;

      try
      {
         this.action.imageBytes = data;
         this.action.image = new ImageUpload(BitmapFactory.decodeByteArray(data, 0, data.length));
         this.action.sendRequest();
      }
      catch (OutOfMemoryError e)
      {
         // A decode that runs out of memory becomes an error message, so the add request is not
         // sent.
         this.action.reportError(R.string.rentatix_out_of_memory_error);
      }

   }

   @Override
   public final void onFailed(DataManagerAction source, ResourceString error)
   {
      // A download failure passes its message through unchanged.
      this.action.deliverError(error);
   }
}
