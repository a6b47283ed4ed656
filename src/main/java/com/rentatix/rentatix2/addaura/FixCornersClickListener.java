/*
 * Reads the tracker's fixed, scaled augmentation corners on click and, if there are any, stores
 * them on the overlay being created and ends positioning; otherwise it shows an error dialog.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Tracker;

final class FixCornersClickListener
  implements View.OnClickListener
{
  final PositionOverlayActivity activity;
  
  FixCornersClickListener(PositionOverlayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.findCreateButton();
    double[] corners = ((Tracker)DataManager.getInstance().getTracker()).getFixedAugmentationCornersScaled();
    // A null array means the tracker has no fixed corners, so nothing is stored and positioning
    // stays open.
    if (corners == null)
    {
      this.activity.showDialog(R.string.rentatix_error_dialog);
      this.activity.findCreateButton();
    }
    else
    {
      this.activity.auraBeingCreated.setCorners(corners);
      PositionOverlayActivity.finishPositioning(this.activity);
    }
  }
}
