/*
 * Takes the aura details read after a failed move and keeps their revision on the action for the
 * next attempt. It then saves the details and continues with the retry callback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class AuraRevisionCallback implements Callback
{
   final AuraMoveAction action;

   AuraRevisionCallback(AuraMoveAction action)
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
      this.action.revision = response.rev;
      this.action.dataManager.getRepository().saveAction(response, this.action.updateAuraCallback);
   }
}
