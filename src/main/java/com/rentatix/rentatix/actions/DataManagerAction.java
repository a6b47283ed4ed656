/*
 * Base class for asynchronous server and repository actions. Each action gets a unique id, is
 * bound to a DataManager by start, runs its work in execute when perform is called, and posts a
 * task carrying its result or error to the main handler. Results go either to the callback passed
 * in or to the action itself, whose default handlers throw unless they are overridden. Cancelling
 * clears the callback and stops any further deliveries.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class DataManagerAction<ReturnType> implements ActionCallback<ReturnType>
{
   /**
    * Shared by all actions; getAndIncrement gives each construction a distinct id, starting at 0,
    * even when actions are created concurrently.
    */
   private static final AtomicInteger idCounter = new AtomicInteger();
   protected static final Logger log = new Logger("actions");
   /**
    * Null until start is called; perform and both deliver methods do nothing while it is null.
    */
   protected DataManager dataManager;
   private Object result;
   protected boolean cancelled = false;
   /**
    * Receiver of results; set to null by cancel.
    */
   ActionCallback<ReturnType> callback;
   protected final int actionId;

   protected DataManagerAction(ActionCallback<ReturnType> callback)
   {
      if (callback != null)
      {
         this.callback = callback;
      }
      else
      {
         // With no callback, the action handles its own onFinished and onFailed, so a subclass
         // that passes null must override both.
         this.callback = this;
      }

      this.actionId = idCounter.getAndIncrement();
   }

   @Override
   protected void finalize() throws Throwable
   {
      if (!this.cancelled && this.dataManager == null)
      {
      }

      super.finalize();
   }

   /**
    * The request registered under this action's id is cancelled only if the action was started;
    * the flag and the cleared callback then block later deliveries.
    */
   public final void cancel()
   {
      if (this.dataManager != null)
      {
         this.dataManager.getSessionManager().cancelRequest(Integer.valueOf(this.actionId));
      }

      this.cancelled = true;
      this.callback = null;
   }

   public final void setResult(Object result)
   {
      this.result = result;
   }

   public final Object getResult()
   {
      return this.result;
   }

   public final int getActionId()
   {
      return this.actionId;
   }

   /**
    * Must be called before perform; a subclass can reject the action in prepare by throwing
    * InvalidActionException.
    */
   public final void start(DataManager dataManager) throws InvalidActionException
   {
      this.dataManager = dataManager;
      this.prepare();
   }

   protected void prepare() throws InvalidActionException
   {
   }

   /**
    * Runs execute only for a started action that is not cancelled; otherwise the call is silently
    * ignored.
    */
   public final void perform()
   {
      if (this.dataManager == null)
      {
         // not started with a DataManager yet
      }
      else if (this.cancelled)
      {
         // cancelled actions are not run
      }
      else
      {
         this.execute();
      }
   }

   protected abstract void execute();

   /**
    * Silently dropped when the action is not started or is cancelled; otherwise delivery happens
    * later on the main handler, not inside this call.
    */
   protected final void deliverResult(ReturnType result)
   {
      if (this.dataManager != null && !this.cancelled)
      {
         this.dataManager.getMainHandler().post(new DeliverResultTask(this, result));
      }
   }

   public final void reportErrorCode(int resourceErrorCode)
   {
      this.reportError(resourceErrorCode);
   }

   /**
    * Resolves the resource id into a ResourceString through the DataManager, then follows the same
    * rules as deliverError.
    */
   protected final void reportError(int resourceErrorCode)
   {
      this.deliverError(new ResourceString(this.dataManager, resourceErrorCode));
   }

   protected final void deliverError(ResourceString error)
   {
      if (this.dataManager != null && !this.cancelled)
      {
         this.dataManager.getMainHandler().post(new DeliverErrorTask(this, error));
      }
   }

   /**
    * Reached only when the action is its own callback; it throws so that a missing override shows
    * up at once.
    */
   @Override
   public void onFinished(DataManagerAction<ReturnType> source, ReturnType result)
   {
      throw new UnsupportedOperationException("You must either overide onFinished or pass a ActionCallback into the constructor of DataManagerAction");
   }

   @Override
   public void onFailed(DataManagerAction<ReturnType> source, ResourceString error)
   {
      throw new UnsupportedOperationException("You must either overide onFailed or pass a ActionCallback into the constructor of DataManagerAction");
   }

   /**
    * Draws from the same counter, so the id is distinct from the ids given to actions.
    */
   public static int nextId()
   {
      return idCounter.getAndIncrement();
   }
}
