/*
 * After an augmentation upload succeeds, stores its data in the tracker under the new id and
 * revision, sets the overlay's aspect ratio and delivers the overlay. Image uploads are inserted
 * from their bitmap. Any other upload is treated as a video, copied to a temp file and loaded from
 * there.
 */
package com.rentatix.rentatix.actions;

import android.graphics.Bitmap;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.VideoUpload;
import com.rentatix.rentatix.request.Callback;

import java.io.IOException;

final class UploadDownloadCallback implements Callback
{
   final AugmentationUploadAction action;

   UploadDownloadCallback(AugmentationUploadAction action)
   {
      this.action = action;
   }

   @Override
   public final void onError(int code)
   {
      this.action.reportError(code);
   }

   @Override
   public final void onSuccess(Object object)
   {
      Overlay response = (Overlay) object;

      try
      {
         if (this.action.upload instanceof ImageUpload)
         {
            Bitmap original = ((ImageUpload) this.action.upload).getBitmap();
            // The ratio is height over width; for example, 1080 high by 1920 wide gives 0.5625. A
            // missing or zero-size bitmap leaves the ratio unset.
            if (original != null && original.getWidth() != 0 && original.getHeight() != 0)
            {
               response.setAspectRatio((double) original.getHeight() / (double) original.getWidth());
            }

            this.action.dataManager.getTracker().insertAugmentationData(original, response.getId(), response.getAugRevId(), false, false);
         }
         else
         {
            // Any upload that is not an ImageUpload is cast to VideoUpload here.
            String temp = ((VideoUpload) this.action.upload).copyToTemp(response.getId());
            this.action.dataManager.getTracker().copyAugmentationDataFromTempFile(temp, response.getId(), response.getAugRevId(), false);
            response.setAspectRatio(((VideoUpload) this.action.upload).getAspectRatio());
         }

         this.action.deliverResult(response);
      }
      catch (IOException e)
      {
         // File errors and running out of memory are both reported as error messages, and the
         // overlay is not delivered.
         this.action.reportErrorCode(R.string.rentatix_basicDownloadManagerError);
      }
      catch (OutOfMemoryError e)
      {
         this.action.reportErrorCode(R.string.rentatix_out_of_memory_error);
      }

   }
}
