package com.rentatix.rentatix2.organizer;

import android.util.Pair;

import com.rentatix.rentatix.Aura;

/**
 * Run on the UI thread for queued entries of type 0; removes the Aura in pair.second from the
 * activity's collection.
 */
final class AuraRemoveRunnable implements Runnable {
  
  final AuraNotifier owner;
  final Pair pair;

  AuraRemoveRunnable(AuraNotifier owner, Pair pair) {
    this.owner = owner;
    this.pair = pair;
  }
  
  @Override
  public void run() {

    ((AuraCollection) owner.activity.aurasAdapter.getInstance())
        .remove((Aura) pair.second);
  }
}
