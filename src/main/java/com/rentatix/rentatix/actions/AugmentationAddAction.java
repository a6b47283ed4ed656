/*
 * Adds an augmentation from a URL to the server, first downloading the image when only an image
 * URL is given. With an ImageUpload it sends the request at once. Otherwise a DownloadFileAction
 * fetches the bytes, and ImageDownloadCallback decodes them, fills image and imageBytes, then
 * calls sendRequest. The server's Overlay reply goes to AugmentationAddCallback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

public final class AugmentationAddAction extends DataManagerAction<Overlay>
{
   private String imageUrl;
   /**
    * Raw downloaded bytes, set by ImageDownloadCallback; the response callback uses them in
    * preference to image.
    */
   byte[] imageBytes;
   ImageUpload image;
   private final Callback responseCallback = new AugmentationAddCallback(this);
   private final String url;
   private final String name;

   public AugmentationAddAction(String url, String name, ImageUpload image, ActionCallback<Overlay> callback)
   {
      super(callback);
      this.url = url;
      this.name = name;
      this.image = image;
   }

   public AugmentationAddAction(String url, String name, String imageUrl, ActionCallback<Overlay> callback)
   {
      super(callback);
      this.url = url;
      this.name = name;
      this.imageUrl = imageUrl;
      this.image = null;
   }

   @Override
   protected final void execute()
   {
      // A non-null image skips the download step entirely.
      if (this.image != null)
      {
         this.sendRequest();
      }
      else
      {
         ImageDownloadCallback callback = new ImageDownloadCallback(this);
         DownloadFileAction action = new DownloadFileAction(this.imageUrl, false, callback);
         action.setResult(this.imageUrl);
         DataManager.getInstance().execute(action);
      }

   }

   /**
    * Package-private so ImageDownloadCallback can call it after it has set image from the
    * downloaded bytes.
    */
   final void sendRequest()
   {
      ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/augmentation/addUrl", this.dataManager.getObjectMapper(), Overlay.class);
      request.addParam("name", this.name);
      request.addParam("url", this.url);
      request.addParam("image", this.image);
      request.setCallback(this.responseCallback);
      request.setRetryCount(1);
      this.dataManager.getSessionManager().sendRequest(this.actionId, request);
   }
}
