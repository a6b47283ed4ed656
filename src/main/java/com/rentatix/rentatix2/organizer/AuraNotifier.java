/*
 * Batches Aura change notifications. enqueue appends a (type, aura) pair and, if no flush is
 * pending, schedules NotifyFlushTask on the handler 800 ms later. That task drains the queue and
 * clears running. Pairs enqueued inside that window join the same batch, and cancel removes the
 * scheduled flush.
 */
package com.rentatix.rentatix2.organizer;

import android.os.Handler;
import android.util.Pair;

import com.rentatix.rentatix.Aura;

import java.util.LinkedList;
import java.util.TimerTask;

final class AuraNotifier {
  
  final AurasActivity activity;
  private final Handler handler;
  private final TimerTask flushTask;
  /**
   * Type 0 means remove and type 1 means update; NotifyFlushTask drops any other type.
   */
  final LinkedList<Pair<Integer, Aura>> pendingQueue;
  boolean running;

  public AuraNotifier(AurasActivity activity) {
    this.activity = activity;
    
    running = false;
    pendingQueue = new LinkedList<Pair<Integer, Aura>>();
    handler = new Handler();
    flushTask = new NotifyFlushTask(this, activity);
  }

  public synchronized void enqueue(Aura aura, int type) {
    Pair<Integer, Aura> pair = new Pair<Integer, Aura>(
        Integer.valueOf(type), aura);
    pendingQueue.add(pair);


    if (!running) {
      running = true;
      handler.postDelayed(flushTask, 800);

    }
  }

  public synchronized void cancel() {
    handler.removeCallbacks(flushTask);
    running = false;
  }
}
