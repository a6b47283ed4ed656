package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * A frame showing one of its children (pages) at a time. Page indexes wrap, so the page after the
 * last is the first. A move slides the pages one step at a time and tells the PageChangeListener:
 * onPagePrevious(page left) and onPageNext(page coming) when the move starts, onPageFirst(page
 * reached) once it has settled.
 */
public class CyclicViewFlipper extends FrameLayout {

    private PageChangeListener listener;
    private int flipDuration = 500;
    private boolean paused = false;
    /** Page asked for while paused or while another move runs, -1 for none. */
    private int queuedPage = -1;

    /** Animations started and not yet ended in the current step. */
    int runningAnimations = 0;
    /** Signed steps left in the current move, 0 when no move runs. */
    int pendingSteps = 0;
    int previousIndex = 0;
    int currentIndex = 0;

    public CyclicViewFlipper(final Context context) {
        super(context);
    }

    public CyclicViewFlipper(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setVisibility(indexOfChild(child) == currentIndex ? View.VISIBLE : View.GONE);
    }

    public void setPageChangeListener(final PageChangeListener pageListener) {
        listener = pageListener;
    }

    /**
     * Drops the listener and any move waiting to run.
     */
    public void clear() {
        listener = null;
        queuedPage = -1;
    }

    /**
     * Moves asked for while paused wait until resume.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (queuedPage >= 0) {
            final int page = queuedPage;
            queuedPage = -1;
            post(new FlipperIndexRunnable(this, page));
        }
    }

    public void setFlipDuration(final int ms) {
        flipDuration = ms;
    }

    public int getDisplayedPage() {
        return currentIndex;
    }

    public int getCurrentPage() {
        return getDisplayedPage();
    }

    /**
     * Shows the page at once, without a move and without telling the listener.
     */
    public void setDisplayedPage(final int page) {
        previousIndex = currentIndex;
        currentIndex = wrap(page);
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.clearAnimation();
            child.setVisibility(i == currentIndex ? View.VISIBLE : View.GONE);
        }
    }

    public void setFirstPage(final int page) {
        setDisplayedPage(page);
    }

    /**
     * Moves to the page, telling the listener.
     */
    public void flipToPage(final int page) {
        post(new FlipperIndexRunnable(this, page));
    }

    public void showPage(final int page) {
        flipToPage(page);
    }

    public void applyFilter(final int page) {
        flipToPage(page);
    }

    public void setPage(final int page) {
        flipToPage(page);
    }

    /**
     * Starts the move to the page (steps forward or back by the index difference). A page asked
     * for while paused or during another move runs afterwards.
     */
    void moveTo(final int page) {
        move(page, wrap(page) - currentIndex);
    }

    /**
     * One step forward (from the last page to the first).
     */
    public void gotoNext() {
        move(currentIndex + 1, 1);
    }

    /**
     * One step back (from the first page to the last).
     */
    public void gotoPrevious() {
        move(currentIndex - 1, -1);
    }

    private void move(final int page, final int steps) {
        if (paused || pendingSteps != 0) {
            queuedPage = wrap(page);
            return;
        }
        final int target = wrap(page);
        if (target == currentIndex) {
            finishTransition();
            return;
        }
        pendingSteps = steps;
        if (listener != null) {
            listener.onPagePrevious(currentIndex);
            listener.onPageNext(target);
        }
        if (pendingSteps > 0) {
            showNext(true);
        } else {
            showPrevious(true);
        }
    }

    void showNext(final boolean animate) {
        step(1, animate);
    }

    void showPrevious(final boolean animate) {
        step(-1, animate);
    }

    private void step(final int direction, final boolean animate) {
        previousIndex = currentIndex;
        currentIndex = wrap(currentIndex + direction);
        final View out = getChildAt(previousIndex);
        final View in = getChildAt(currentIndex);
        if (!animate || out == null || in == null || out == in) {
            pendingSteps = 0;
            setDisplayedPage(currentIndex);
            finishTransition();
            return;
        }
        updatePages(previousIndex, currentIndex);
        final Animation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, -direction, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        final Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, direction,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        final int stepDuration = Math.max(1, flipDuration / Math.abs(pendingSteps == 0 ? 1 : pendingSteps));
        outAnimation.setDuration(stepDuration);
        inAnimation.setDuration(stepDuration);
        outAnimation.setAnimationListener(new FlipperAnimationListener(this));
        inAnimation.setAnimationListener(new FlipperAnimationListener(this));
        out.startAnimation(outAnimation);
        in.startAnimation(inAnimation);
    }

    /**
     * Makes exactly these two pages visible, for a one-step slide.
     */
    void updatePages(final int previous, final int current) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == previous || i == current ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Makes the page visible (during a move of several steps).
     */
    static void showPage(final CyclicViewFlipper flipper, final int page) {
        final View child = flipper.getChildAt(page);
        if (child != null) {
            child.setVisibility(View.VISIBLE);
        }
    }

    /**
     * End of the last step: tells the listener the page reached and starts a move asked for
     * meanwhile.
     */
    void finishTransition() {
        pendingSteps = 0;
        runningAnimations = 0;
        if (listener != null) {
            listener.onPageFirst(currentIndex);
        }
        if (queuedPage >= 0 && !paused) {
            final int page = queuedPage;
            queuedPage = -1;
            moveTo(page);
        }
    }

    static void finishTransition(final CyclicViewFlipper flipper) {
        flipper.finishTransition();
    }

    private int wrap(final int page) {
        final int count = getChildCount();
        if (count == 0) {
            return 0;
        }
        return ((page % count) + count) % count;
    }
}
