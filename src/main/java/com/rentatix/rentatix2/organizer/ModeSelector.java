package com.rentatix.rentatix2.organizer;

/**
 * Implemented by aura sources whose display mode can be selected.
 */
public interface ModeSelector {
  
  /**
   * mode is the value ToggleCheckListener holds for its filter button.
   */
  public void setSelection(int mode);

  public int getSelection();
}
