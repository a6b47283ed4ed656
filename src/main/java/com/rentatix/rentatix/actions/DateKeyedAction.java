/*
 * Updates the stored expiry time for a key, without reporting a result to any caller.
 */
package com.rentatix.rentatix.actions;

import java.util.Date;

public final class DateKeyedAction extends DataManagerAction
{
   private final String key;
   private final long timestamp;

   public DateKeyedAction(String key, Date timestamp)
   {
      this(key, timestamp, (byte) 0);
   }

   private DateKeyedAction(String key, Date timestamp, byte unused)
   {
      super(null);
      this.key = key;
      // The timestamp must be non-null; only its millisecond value is kept.
      this.timestamp = timestamp.getTime();
   }

   @Override
   protected final void execute()
   {
      this.dataManager.getRepository().updateExpiry(this.key, this.timestamp, new ActionResultForwarder(this));
   }

   /**
    * These empty overrides are required because the action is its own callback, and the base
    * versions would throw.
    */
   @Override
   public final void onFinished(DataManagerAction action, Object object)
   {
   }

   @Override
   public final void onFailed(DataManagerAction source, ResourceString error)
   {
   }
}
