package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.TrackerInterface;
import com.rentatix.rentatix.request.Callback;

import java.util.List;
import java.util.Set;

/**
 * Passes a fetched list of aura IDs to the tracker, together with the world IDs and the completion
 * task.
 */
final class ResultCallbackAdapter implements Callback
{
   final NearbyAurasAction2 job;
   final TrackerInterface tracker;
   final Set worldIds;
   final Runnable onDone;

   ResultCallbackAdapter(NearbyAurasAction2 job, TrackerInterface tracker, Set worldIds, Runnable onDone)
   {
      this.job = job;
      this.tracker = tracker;
      this.worldIds = worldIds;
      this.onDone = onDone;
   }

   @Override
   public final void onSuccess(Object object)
   {
      List auraIds = (List) object;
      this.tracker.deleteWorldsAndAuras(this.worldIds, auraIds, this.onDone);
   }

   /**
    * Failures are ignored, so onDone is not handed to the tracker when the fetch fails.
    */
   @Override
   public final void onError(int code)
   {
   }
}
