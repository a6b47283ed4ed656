/*
 * Uploads a screenshot together with the trigger event ids it relates to, plus an optional
 * description, aura id and location. ScreenshotUploadCallback delivers the url from the server's
 * reply.
 */
package com.rentatix.rentatix.actions;

import android.location.Location;

import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

public final class ScreenshotUploadAction extends DataManagerAction<String>
{
   private final String[] triggerIds;
   private final String description;
   private final ImageUpload image;
   private final String auraId;
   private final Location location;
   Callback responseCallback = new ScreenshotUploadCallback(this);

   public ScreenshotUploadAction(String[] triggerIds, String description, ImageUpload upload, ActionCallback<String> callback, String auraId, Location location)
   {
      super(callback);
      this.triggerIds = triggerIds;
      this.description = description;
      this.image = upload;
      this.auraId = auraId;
      this.location = location;
   }

   @Override
   protected final void execute()
   {
      ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/phone/addScreenshot", this.dataManager.getObjectMapper(), ScreenshotResponse.class);
      String[] ids = this.triggerIds;
      int count = ids.length;

      int index;
      String triggerId;
      // triggerIds must be non-null; the same parameter name is added once per id, so three ids
      // send triggerEventId three times, and an empty array sends none.
      for (index = 0; index < count; ++index)
      {
         triggerId = ids[index];
         request.addParam("triggerEventId", triggerId);
      }

      // Null and empty strings both leave the parameter out; the same applies to auraId below.
      if (this.description != null && !"".equals(this.description))
      {
         request.addParam("description", this.description);
      }

      if (this.auraId != null && !"".equals(this.auraId))
      {
         request.addParam("auraId", this.auraId);
      }

      // Latitude and longitude are sent together or not at all.
      if (this.location != null)
      {
         request.addParam("latitude", this.location.getLatitude());
         request.addParam("longitude", this.location.getLongitude());
      }

      request.addParam("data", this.image);
      request.setCallback(this.responseCallback);
      request.setRetryCount(2);
      this.dataManager.getSessionManager().sendRequest(this.actionId, request);
   }
}
