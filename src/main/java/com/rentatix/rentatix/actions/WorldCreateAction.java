/*
 * Creates a world on the server from a name, an optional location and an image, and delivers the
 * new world's id through WorldCreateCallback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.Upload;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

public final class WorldCreateAction extends DataManagerAction<String>
{
   private final String name;
   private final LatLong location;
   private final ImageUpload image;
   private final Upload mask;
   /**
    * Reads this action to deliver the world id or report an error.
    */
   Callback responseCallback = new WorldCreateCallback(this);

   public WorldCreateAction(String name, LatLong location, ImageUpload image, ActionCallback<String> callback)
   {
      this(name, location, image, callback, (byte) 0);
   }

   private WorldCreateAction(String name, LatLong location, ImageUpload image, ActionCallback<String> callback, byte unused)
   {
      super(callback);
      this.name = name;
      this.location = location;
      this.image = image;
      this.mask = null;
   }

   @Override
   protected final void execute()
   {
      ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/world/add", this.dataManager.getObjectMapper(), WorldCreateResponse.class);
      request.addParam("name", this.name);
      // Without a location, the request carries no coordinates.
      if (this.location != null)
      {
         request.addParam("latitude", this.location.getLatitude());
         request.addParam("longitude", this.location.getLongitude());
      }

      request.addParam("image", this.image);
      if (this.mask != null)
      {
         request.addParam("mask", this.mask);
      }

      request.setCallback(this.responseCallback);
      request.setRetryCount(2);
      this.dataManager.getSessionManager().sendRequest(this.actionId, request);
   }
}
