/*
 * Starts a fresh search on any editor action by clearing the overlay cache and loading from offset
 * 0.
 */
package com.rentatix.rentatix2.addaura;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  final OverlaysActivity activity;
  
  SearchEditorActionListener(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    this.activity.clearOverlayCache();
    this.activity.loadOverlays(0);
    // Returning false lets the text view also run its default handling for the action.
    return false;
  }
}
