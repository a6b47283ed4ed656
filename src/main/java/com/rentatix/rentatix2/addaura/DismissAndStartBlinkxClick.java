/*
 * Closes the given dialog and starts BlinkxActivity for a result on click.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class DismissAndStartBlinkxClick
  implements View.OnClickListener
{
  final OverlaysActivity activity;
  final Dialog dialog;
  
  DismissAndStartBlinkxClick(OverlaysActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.activity, BlinkxActivity.class);
    this.dialog.dismiss();
    // Request code 5 is the key under which the activity's onActivityResult receives what
    // BlinkxActivity returns.
    this.activity.startActivityForResult(intent, 5);
  }
}
