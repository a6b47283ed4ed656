/*
 * Animation listener that reacts only to the end of the animation it is attached to, by calling
 * resetPullLabel on the grid view it was built with; start and repeat events do nothing.
 */
package com.rentatix.rentatix2.views;

import android.view.animation.Animation;

/**
 * Puts the pull label back once the pull-to-refresh header has slid back.
 */
final class PullResetListener implements Animation.AnimationListener {
    final PullRefreshAnimation animation;
    final RefreshableAKExpandableGridView gridView;

    PullResetListener(PullRefreshAnimation animation, RefreshableAKExpandableGridView gridView) {
        this.animation = animation;
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(Animation a) {
    }

    @Override
    public void onAnimationEnd(Animation a) {
        gridView.resetPullLabel();
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }
}
