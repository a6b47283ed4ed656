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
  public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    // Release happens once per press, on key-up.
    if ((paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getAction() == KeyEvent.ACTION_UP)) {
      this.activity.overlayDetails.pauseView();
    }
    // Returning false lets the dialog still handle the back key itself.
    return false;
  }
}
