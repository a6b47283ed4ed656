package com.rentatix.rentatix2.views;

/**
 * Callbacks for moving to the first, previous, next or last page, each given the page number.
 */
public interface PageChangeListener {
  public void onPageFirst(int page);
  public void onPagePrevious(int page);
  public void onPageNext(int page);
  public void onPageLast(int page);
}
