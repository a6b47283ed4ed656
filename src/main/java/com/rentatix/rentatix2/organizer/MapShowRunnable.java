/*
 * SearchPanel passes this to runWhenMapReady; it flips the flipper to page 1, the map page.
 */
package com.rentatix.rentatix2.organizer;

final class MapShowRunnable implements Runnable {
  
  final SearchPanel panel;

  MapShowRunnable(SearchPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public void run() {
    panel.flipper.flipToPage(1);
  }
}
