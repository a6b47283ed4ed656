/*
 * Slides the grid container vertically by the height of the tab buttons layout when the toggle
 * changes: up with fadeOutListener when unchecked, down with fadeInListener when checked.
 */
package com.rentatix.rentatix2.addaura;

import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;

final class SlideAnimationCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final OverlaysActivity activity;
  
  SlideAnimationCheckedListener(OverlaysActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // The tab buttons layout is raised in its parent's drawing order before the container moves.
    this.activity.tabButtonsLayout.bringToFront();
    TranslateAnimation animation;
    if (!isChecked)
    {
      animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -this.activity.tabButtonsLayout.getHeight());
      animation.setAnimationListener(this.activity.fadeOutListener);
    }
    else
    {
      animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, this.activity.tabButtonsLayout.getHeight());
      animation.setAnimationListener(this.activity.fadeInListener);
    }
    // The duration comes from thumbnailSize; with a layout 120 pixels high the container moves
    // from 0 to -120 or to +120.
    animation.setDuration(this.activity.thumbnailSize);
    this.activity.filterButton.setClickable(false);
    // fillAfter keeps the container at its end offset after the animation stops instead of
    // snapping back.
    animation.setFillAfter(true);
    this.activity.gridContainer.startAnimation(animation);
  }
}
