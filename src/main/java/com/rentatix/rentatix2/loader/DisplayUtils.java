package com.rentatix.rentatix2.loader;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.rentatix.rentatix.application.DataManager;

/**
 * Screen helpers shared by the screens: dp to pixels, screen size class, view release.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Converts density independent pixels to pixels.
     */
    public static float dpToPx(final Resources res, final float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    public static float dipToPixels(final Resources res, final float dp) {
        return dpToPx(res, dp);
    }

    public static float dpToPixels(final Resources res, final float dp) {
        return dpToPx(res, dp);
    }

    public static float toPixels(final Resources res, final float dp) {
        return dpToPx(res, dp);
    }

    /**
     * True on large and extra large screens (tablets).
     */
    public static boolean isLargeScreen(final Context context) {
        return isLargeScreen(context.getResources());
    }

    public static boolean isLargeScreen() {
        return isLargeScreen(Resources.getSystem());
    }

    public static boolean isTablet(final Context context) {
        return isLargeScreen(context);
    }

    private static boolean isLargeScreen(final Resources res) {
        int size = res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLowMemoryDevice() {
        return DataManager.getInstance().isLowMemoryDevice();
    }

    /**
     * True when the event lies outside the view's area on screen.
     */
    public static boolean isTouchOutside(final MotionEvent event, final View view) {
        if (view == null) {
            return true;
        }
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        return !bounds.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * Detaches the view's background drawable so its bitmap can be freed. Bitmaps are not recycled
     * here: callers may already have recycled them.
     */
    public static void release(final View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
            view.setBackgroundDrawable(null);
        }
    }

    public static void releaseBackground(final View view) {
        release(view);
    }

    public static void releaseView(final View view) {
        release(view);
    }

    public static void releaseViewBitmaps(final View view) {
        release(view);
    }
}
