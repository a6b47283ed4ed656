/*
 * Replaces the current dialog with the photo media-choice dialog on click.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Dialog;
import android.view.View;

final class DismissAndShowDialog3Click
  implements View.OnClickListener
{
  final OverlaysActivity activity;
  final Dialog dialog;
  
  DismissAndShowDialog3Click(OverlaysActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The open dialog is dismissed before the next one is requested, so the new dialog does not
    // open on top of it.
    this.dialog.dismiss();
    this.activity.showDialog(OverlaysActivity.CHOOSE_MEDIA_DIALOG_PHOTOS);
  }
}
