/*
 * Posted to the grid by ListLoadCallback.onFailed; it runs the activity's onPostLoadComplete from
 * the grid's queue.
 */
package com.rentatix.rentatix2.organizer;

final class LoadErrorRunnable implements Runnable {
  
  final ListLoadCallback owner;

  LoadErrorRunnable(ListLoadCallback owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    owner.activity.onPostLoadComplete();
  }
}
