/*
 * Last step of the retry path: once the refreshed aura is saved, the move is sent again with the
 * updated revision.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class AuraMoveRetryCallback implements Callback
{
   final AuraMoveAction action;

   AuraMoveRetryCallback(AuraMoveAction action)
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
      this.action.moveAura();
   }
}
