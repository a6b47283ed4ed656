/*
 * When run, adds the pair's second element, as an Aura, to the collection behind the activity's
 * auras adapter.
 */
package com.rentatix.rentatix2.organizer;

import android.util.Pair;

import com.rentatix.rentatix.Aura;

final class AuraUpdateRunnable implements Runnable {

  final AuraNotifier owner;
  final Pair pair;

  AuraUpdateRunnable(AuraNotifier owner, Pair pair) {
    this.owner = owner;
    this.pair = pair;
  }

  @Override
  public final void run() {
    // The cast holds for AuraGridAdapter, whose getInstance returns its AuraCollection.
    final AuraCollection auras = (AuraCollection) this.owner.activity.aurasAdapter.getInstance();
    auras.add((Aura) this.pair.second);
  }
}
