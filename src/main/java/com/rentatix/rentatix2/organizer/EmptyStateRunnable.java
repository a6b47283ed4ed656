/*
 * Clears the adapter's showingEmpty flag and recomputes the empty-state text; FindResultsAdapter
 * posts it with a 3.5-second delay.
 */
package com.rentatix.rentatix2.organizer;

final class EmptyStateRunnable implements Runnable {
  final FindResultsAdapter adapter;
  
  EmptyStateRunnable(FindResultsAdapter parent) {
    adapter = parent;
  }
  
  @Override
  public final void run() {
    adapter.showingEmpty = false;
    adapter.updateEmptyState();
  }
}
