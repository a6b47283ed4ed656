/*
 * A ScrollView that reports its scroll position to an IndexListener as a negative offset, can cap
 * scrolling at maxScrollY, and ignores touch input while scrollDisabled is set.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PositionAwareScrollView extends ScrollView {

    private IndexListener listener;
    private int lastScrollY = 0;
    private int maxScrollY = 0;
    private boolean unlimitedScroll = false;
    /** While set, touches do not scroll the view (an animation is moving it). */
    private boolean scrollDisabled = false;

    public PositionAwareScrollView(Context context) {
        super(context);
    }

    public PositionAwareScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PositionAwareScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setScrollListener(IndexListener listener) {
        this.listener = listener;
    }

    public final void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = maxScrollY;
    }

    public final void setUnlimitedScroll(boolean unlimited) {
        this.unlimitedScroll = unlimited;
    }

    public final void setScrollDisabled(boolean disabled) {
        this.scrollDisabled = disabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false without calling super means the view neither intercepts nor handles
        // touches while disabled.
        return !scrollDisabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !scrollDisabled && super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, unlimitedScroll ? t : Math.min(t, maxScrollY), oldl, oldt);

        // Past the cap, scrollTo pulls the view back, which triggers another scroll change at
        // maxScrollY that is reported then. With maxScrollY 200 and t 250, the listener sees -200
        // and never -250.
        if (unlimitedScroll == false && t > maxScrollY) {
            scrollTo(0, maxScrollY);
        } else {
            // The position is stored and reported negated, so scrolling down 120 pixels gives
            // -120.
            lastScrollY = -t;
            if (listener != null) {
                listener.onIndexSelected(-t);
            }
        }
    }

    public final int getLastScrollY() {
        return lastScrollY;
    }

}
