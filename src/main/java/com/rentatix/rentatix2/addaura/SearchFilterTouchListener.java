package com.rentatix.rentatix2.addaura;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the search and filter bar from reaching the grid behind it.
 */
final class SearchFilterTouchListener
  implements View.OnTouchListener
{
  final OverlaysActivity activity;
  
  SearchFilterTouchListener(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    return true;
  }
}
