package com.rentatix.rentatix2.views;

/**
 * Callbacks with no arguments for being shown, hidden and reset.
 */
public interface FlipperListener {
  public void onShow();
  public void onHide();
  public void onReset();
}
