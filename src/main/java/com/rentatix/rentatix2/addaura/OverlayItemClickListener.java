/*
 * Opens the details dialog for the overlay at a fixed list index, first storing that overlay as
 * the activity's currentOverlay.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;

final class OverlayItemClickListener
  implements View.OnClickListener
{
  final OverlayGridAdapter adapter;
  final int index;
  
  OverlayItemClickListener(OverlayGridAdapter adapter, int index)
  {
    this.adapter = adapter;
    this.index = index;
  }
  
  @Override
  public final void onClick(View view)
  {
    // With no list loaded the tap is ignored.
    if (this.adapter.activity.overlayList != null)
    {
      this.adapter.activity.currentOverlay = this.adapter.activity.overlayList.get(this.index);
      this.adapter.activity.showDialog(OverlaysActivity.OVERLAY_DETAILS_DIALOG);
    }
  }
}
