package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.net.Callback;

final class AuraRevisionCallback implements Callback
{
   final AuraMoveAction action;

   AuraRevisionCallback(AuraMoveAction action)
   {
      this.action = action;
   }

   @Override
   public final void onFailure(int code)
   {
      this.action.reportError(code);
   }

   @Override
   public final void onSuccess(Object object)
   {
      AuraDetails response = (AuraDetails) object;
      // Stored before saving so that the retried moveAura sends the fetched revision.
      this.action.revision = response.rev;
      this.action.dataManager.getRepository().saveAuraDetails(response, this.action.updateAuraCallback);
   }
}
