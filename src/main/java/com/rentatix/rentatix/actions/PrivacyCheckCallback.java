/*
 * Handles the result of saving the channel record after a privacy move. A true result finishes the
 * action with true; any other result fetches the channel first and then finishes through
 * PrivacyResultCallback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class PrivacyCheckCallback implements Callback
{
   final AuraMoveAction action;

   PrivacyCheckCallback(AuraMoveAction action)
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
      if (Boolean.TRUE.equals(object))
      {
         this.action.deliverResult(Boolean.valueOf(true));
      }
      else
      {
         // channelId was stored by AuraChannelCallback earlier in this chain.
         FetchChannelAction fetchAction = new FetchChannelAction(this.action.channelId, new PrivacyResultCallback(this));
         this.action.dataManager.execute(fetchAction);
      }

   }
}
