package com.rentatix.rentatix.actions;

/**
 * Posted to the main handler: hands the error to the action's callback as it is at run time.
 */
final class DeliverErrorTask implements Runnable
{
   private final DataManagerAction action;
   private final ResourceString error;

   DeliverErrorTask(final DataManagerAction action, final ResourceString error)
   {
      this.action = action;
      this.error = error;
   }

   @Override
   public final void run()
   {
      ActionCallback callback = this.action.callback;
      if (callback != null)
      {
         callback.onFailed(this.action, this.error);
      }
   }
}
