/*
 * Posted to the grid by ListLoadCallback.onFinished; it runs the activity's onPostLoadComplete
 * from the grid's queue.
 */
package com.rentatix.rentatix2.organizer;

final class LoadSuccessRunnable implements Runnable {
  
  final ListLoadCallback owner;

  LoadSuccessRunnable(ListLoadCallback owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    owner.activity.onPostLoadComplete();
  }
}
