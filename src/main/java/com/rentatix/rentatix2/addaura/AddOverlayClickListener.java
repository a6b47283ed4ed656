/*
 * Opens the activity's add-overlay dialog when the add cell that OverlayGridAdapter places at grid
 * position 0 in MY mode is tapped.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;

final class AddOverlayClickListener
  implements View.OnClickListener
{
  final OverlayGridAdapter adapter;
  
  AddOverlayClickListener(OverlayGridAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.adapter.activity.showDialog(OverlaysActivity.ADD_OVERLAY_DIALOG);
  }
}
