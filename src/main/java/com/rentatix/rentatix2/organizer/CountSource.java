package com.rentatix.rentatix2.organizer;

/**
 * Implemented by aura sources that report an item count.
 */
public interface CountSource {
  
  /**
   * Number of items the source reports.
   */
  public int getItemCount();
}
