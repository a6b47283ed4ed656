/*
 * Flush step scheduled by AuraNotifier. It drains the pending queue, posting type 0 entries to
 * AuraRemoveRunnable and type 1 entries to AuraUpdateRunnable on the UI thread. Other types are
 * dropped. It then clears running, so the next enqueue schedules a new flush, and refreshes the
 * activity.
 */
package com.rentatix.rentatix2.organizer;

import android.util.Pair;

import com.rentatix.rentatix.Aura;

import java.util.TimerTask;

final class NotifyFlushTask extends TimerTask {
  
  final AuraNotifier owner;
  final AurasActivity activity;

  NotifyFlushTask(AuraNotifier owner, final AurasActivity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public void run() {

    while (!owner.pendingQueue.isEmpty()) {
      final Pair<Integer, Aura> pair = owner.pendingQueue.poll();

      switch (pair.first.intValue()) {
      case 0:
        activity.runOnUiThread(new AuraRemoveRunnable(owner, pair));
        break;

      case 1:

        activity.runOnUiThread(new AuraUpdateRunnable(owner, pair));
        break;

      default:
        break;
      }

    }
    // Cleared only after the queue is empty, so pairs enqueued during the drain are handled by
    // this loop rather than by a second flush.
    owner.running = false;

    AurasActivity.onDataLoaded(activity, true);

    activity.onLoadingFinished(400);

  }
}
