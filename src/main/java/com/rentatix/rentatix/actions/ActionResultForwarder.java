/*
 * Adapts a request-layer Callback to an action, passing success payloads to deliverResult and
 * error codes to reportError.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

public final class ActionResultForwarder implements Callback
{
   final DataManagerAction action;

   protected ActionResultForwarder(DataManagerAction action)
   {
      this.action = action;
   }

   @Override
   public final void onSuccess(Object object)
   {
      // The payload is passed on unchecked, so its runtime type must match the action's result
      // type.
      this.action.deliverResult(object);
   }

   @Override
   public final void onError(int code)
   {
      this.action.reportError(code);
   }
}
