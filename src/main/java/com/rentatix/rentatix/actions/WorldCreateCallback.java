/*
 * Turns the world-create reply into a result. It delivers the id when the server reports ok, and
 * otherwise reports a world-create-failed error even though the request itself succeeded.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.request.Callback;

final class WorldCreateCallback implements Callback
{
   final WorldCreateAction action;

   WorldCreateCallback(WorldCreateAction action)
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
      WorldCreateResponse response = (WorldCreateResponse) object;
      if (response.ok)
      {
         this.action.deliverResult(response.id);
      }
      else
      {
         this.action.reportError(R.string.rentatix_anywhereWorldCreateFailed);
      }

   }
}
