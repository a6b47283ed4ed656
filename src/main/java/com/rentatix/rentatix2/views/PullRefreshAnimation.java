/*
 * A 150 ms accelerate-decelerate animation that moves the pull-to-refresh row of a
 * RefreshableAKExpandableGridView back toward the grid's pull offset; PullResetListener receives
 * its callbacks.
 */
package com.rentatix.rentatix2.views;

import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class PullRefreshAnimation extends Animation
{
    private int startMargin;
    final RefreshableAKExpandableGridView gridView;
    
    @Override
    public final void reset() {
        // Start position: with a maximum pull of 150 and a header top margin of -50, the row
        // starts at 100.
        final int headerMaxHeight = this.gridView.maxPullDistance;
        final int topMargin = ((ViewGroup.MarginLayoutParams)this.gridView.pullHeader.getLayoutParams()).topMargin;
        this.startMargin = headerMaxHeight + topMargin;
    }
    
    public PullRefreshAnimation(RefreshableAKExpandableGridView gridView) {
        super();
        this.gridView = gridView;
        this.setInterpolator(new AccelerateDecelerateInterpolator());
        this.setDuration(150L);
        this.setAnimationListener(new PullResetListener(this, gridView));
    }
    
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Moves linearly in interpolated time from startMargin to pullOffset; starting at 100 with
        // an offset of 0, the row is at 50 halfway through.
        RefreshableAKExpandableGridView.updateRowPosition(this.gridView, (int)(this.startMargin - (this.startMargin - this.gridView.pullOffset) * interpolatedTime));
    }
}
