/*
 * On a tap, sets the shared tracker's drag handling to rotation and updates the selected state of
 * a pair of mode buttons so that only the tapped one shows as active.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;

import com.rentatix.rentatix.addaura.AugmentationDragMode;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Tracker;

/**
 * Dragging the overlay now rotates it; this button shows selected and the other one not.
 */
final class RotateButtonListener
  implements View.OnClickListener
{
  final PositionOverlayActivity activity;
  final View otherButton;
  
  RotateButtonListener(PositionOverlayActivity activity, View otherButton)
  {
    this.activity = activity;
    this.otherButton = otherButton;
  }
  
  @Override
  public final void onClick(View view)
  {
    ((Tracker) DataManager.getInstance().getTracker()).setFixedAugmentationDragMode2(AugmentationDragMode.ROTATE);
    view.setSelected(true);
    // otherButton is the companion mode button given at construction, and clearing it keeps the
    // two buttons exclusive.
    this.otherButton.setSelected(false);
  }
}
