/*
 * After an aura is moved to a privacy level, reads the aura's details to learn the channel it is
 * now in, and saves that channel record locally.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class AuraChannelCallback implements Callback
{
   final AuraMoveAction action;

   AuraChannelCallback(AuraMoveAction action)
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
      AuraDetails response = (AuraDetails) object;
      // Kept on the action so PrivacyCheckCallback can fetch this channel later.
      this.action.channelId = response.channelId;
      this.action.dataManager.getRepository().saveChannelRecord(response.id, response.rev, response.channelId, true, this.action.updateChannelCallback);
   }
}
