package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;

/**
 * Control of a find results list: reset, search, context swap and empty display.
 */
public interface FindAdapterControl {
  /**
   * Scrap all cached data
   */
  void resetViews();
  
  /**
   * Execute a query
   */
  void performSearch();
  
  void setActivityGroup(ActivityGroup parent);
  
  void updateEmptyState();
}
