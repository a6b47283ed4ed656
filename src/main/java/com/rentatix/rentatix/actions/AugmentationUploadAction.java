/*
 * Uploads new augmentation data, either an image or a video, and on success UploadDownloadCallback
 * stores it locally and delivers the server's Overlay. The request carries the name and the upload
 * itself, plus a crop rectangle for videos that have one.
 */
package com.rentatix.rentatix.actions;

import android.graphics.Rect;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.Upload;
import com.rentatix.rentatix.data.VideoUpload;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

public final class AugmentationUploadAction extends DataManagerAction<Overlay>
{
   private final Callback responseCallback = new UploadDownloadCallback(this);
   private final boolean placeholder;
   private final String name;
   final Upload upload;

   public AugmentationUploadAction(String name, Upload upload, ActionCallback<Overlay> callback)
   {
      super(callback);
      this.name = name;
      this.upload = upload;
      this.placeholder = false;
   }

   @Override
   protected final void execute()
   {
      ObjectRequest request = new ObjectRequest(ServerType.PHONE, this.placeholder ? "/augmentation/addPlaceholder" : "/augmentation/add", this.dataManager.getObjectMapper(), Overlay.class);
      request.addParam("name", this.name);
      if (this.placeholder)
      {
         if (this.upload instanceof VideoUpload)
         {
            request.addParam("augType", "video");
         }
         else if (this.upload instanceof ImageUpload)
         {
            request.addParam("augType", "image");
         }
      }
      else
      {
         request.addParam("augData", this.upload);
      }

      // Only a VideoUpload with a non-null crop rectangle adds the crop parameter; image uploads
      // never do.
      if (this.upload instanceof VideoUpload && ((VideoUpload) this.upload).getCropRect() != null)
      {
         Rect cropRect = ((VideoUpload) this.upload).getCropRect();
         // Sent as left,top,width,height; for example Rect(10,20,110,70) gives "10,20,100,50".
         request.addParam("crop", String.format("%1$d,%2$d,%3$d,%4$d", cropRect.left, cropRect.top, cropRect.width(), cropRect.height()));
      }

      request.setCallback(this.responseCallback);
      request.setRetryCount(1);
      this.dataManager.getSessionManager().sendRequest(this.actionId, request);
   }
}
