/*
 * Scrolls the activity's scroll view vertically from a start Y to an end Y over 300 ms, with one
 * scrollTo on each frame.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ScrollAnimation extends Animation 
{	
	final ChannelInfoActivity activity;
	
   public ScrollAnimation(ChannelInfoActivity activity, int start, int end) 
   {
	   this.activity = activity;
       startY = start;
       this.endY = end;
       delta = endY - startY;
       setDuration(300);
   }

   /**
    * Called every frame 
    */
   protected final void applyTransformation(float interpolatedTime, Transformation t) 
   {
	   // The position moves in a straight line between start and end. From 0 to 400 at a time of
	   // 0.5 it is 200, and the cast to int drops any fraction.
	   final int y = (int) (startY + delta * interpolatedTime);
	   activity.scrollView.scrollTo(0, y);
   }

   private final int startY;
   private final int endY;
   private final int delta;
}
