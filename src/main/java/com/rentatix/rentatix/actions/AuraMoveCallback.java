/*
 * Handles the reply of the aura move request for AuraMoveAction.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

final class AuraMoveCallback implements Callback
{
   final AuraMoveAction action;

   AuraMoveCallback(AuraMoveAction action)
   {
      this.action = action;
   }

   @Override
   public final void onError(int resourceErrorCode)
   {
      // On this specific error, and only the first time, the aura is re-read so
      // AuraRevisionCallback can save its new revision and retry; any other error, or a repeat
      // after the retry, is reported.
      if (resourceErrorCode == R.string.rentatix_usernameTakenError && !this.action.retried)
      {
         this.action.retried = true;
         ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/aura/get", false, this.action.dataManager.getObjectMapper(), AuraDetails.class);
         request.setCallback(this.action.fetchAuraCallback);
         request.addParam("id", this.action.auraId);
         request.setRetryCount(2);
         this.action.dataManager.getSessionManager().sendRequest(this.action.actionId, request);
      }
      else
      {
         this.action.reportError(resourceErrorCode);
      }

   }

   @Override
   public final void onSuccess(Object object)
   {
      AuraMoveResponse response = (AuraMoveResponse) object;
      // With a channel target the record is saved at once and its outcome becomes the action's
      // result; with a privacy target the aura is fetched first to learn its channel.
      if (this.action.channelId != null)
      {
         this.action.dataManager.getRepository().saveChannelRecord(response.id, response.rev, this.action.channelId, false, new ActionResultForwarder(this.action));
      }
      else
      {
         ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/aura/get", false, this.action.dataManager.getObjectMapper(), AuraDetails.class);
         request.setCallback(this.action.fetchChannelCallback);
         request.addParam("id", this.action.auraId);
         request.setRetryCount(2);
         this.action.dataManager.getSessionManager().sendRequest(this.action.actionId, request);
      }

   }
}
