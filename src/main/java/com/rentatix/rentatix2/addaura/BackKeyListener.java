/*
 * Pauses the overlay details view when Back is released inside a dialog that this listener is
 * attached to.
 */
package com.rentatix.rentatix2.addaura;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener
  implements DialogInterface.OnKeyListener
{
  final OverlaysActivity activity;
  
  BackKeyListener(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Release happens once per press, on key-up.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
      this.activity.overlayDetails.pauseView();
    }
    // Returning false leaves the event unconsumed, so the dialog still handles Back in its usual
    // way after the pause.
    return false;
  }
}
