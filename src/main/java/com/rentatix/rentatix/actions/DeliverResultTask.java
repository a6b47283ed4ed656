package com.rentatix.rentatix.actions;

/**
 * Posted to the main handler: hands the result to the action's callback as it is at run time.
 */
final class DeliverResultTask implements Runnable
{
   private final DataManagerAction action;
   private final Object result;

   DeliverResultTask(final DataManagerAction action, final Object result)
   {
      this.action = action;
      this.result = result;
   }

   @Override
   public final void run()
   {
      ActionCallback callback = this.action.callback;
      if (callback != null)
      {
         callback.onFinished(this.action, this.result);
      }
   }
}
