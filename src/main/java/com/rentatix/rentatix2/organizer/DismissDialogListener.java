/*
 * Dismisses the dialog it was built with when its view is clicked, whichever view that is.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
  
  final MeActivity activity;
  final Dialog     dialog;
  
  DismissDialogListener(MeActivity parent, Dialog d) {
    activity = parent;
    dialog = d;
  }
  
  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
  
}
