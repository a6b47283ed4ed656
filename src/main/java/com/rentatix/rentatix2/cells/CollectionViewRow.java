package com.rentatix.rentatix2.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix2.views.AuraCellView;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of item views with a details panel beneath it. The panel is hidden by a negative bottom
 * margin equal to its height, which pulls the following content up over it.
 */
public class CollectionViewRow extends LinearLayout {

    private static final Logger LOG = new Logger(CollectionViewRow.class.getSimpleName());

    /**
     * Display and animation listener to be informed of events
     */
    RowCallback listener;

    /**
     * Set to true to make the listener of a running animation hide the details once it ends
     */
    boolean hidePending;

    /**
     * Whether the row displays its detailsLayout
     */
    private boolean shown;

    /**
     * The details layout that appears under the icons
     */
    LinearLayout detailsLayout;

    /**
     * The row of icons to display
     */
    private LinearLayout itemsLayout;

    /**
     * For inflation
     */
    public CollectionViewRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setListener(RowCallback aListener) {
        listener = aListener;
    }

    public final boolean areDetailsShown() {
        return shown;
    }

    public final LinearLayout getItemsLayout() {
        return itemsLayout;
    }

    public final LinearLayout getDetailsLayout() {
        return detailsLayout;
    }

    /**
     * Return true if the details are either open or on their way open
     */
    public final boolean isDetailsOpen() {
        // Only the layout height is checked, not the margin or visibility. After setDetailsSize
        // with a nonzero height this reports true even while the panel is collapsed.
        return detailsLayout != null &&
                ((LayoutParams)detailsLayout.getLayoutParams()).height != 0;
    }


    public final void setDetailsSize(int heightPixels, int widthPixels) {
        if (detailsLayout != null) {
            LayoutParams layoutParams = (LayoutParams)detailsLayout.getLayoutParams();
            layoutParams.height = heightPixels;
            layoutParams.width = widthPixels;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // The panel starts collapsed. For example, height 200 gives bottomMargin -200, so the
            // panel takes no net space until showDetails brings the margin to 0.
            layoutParams.bottomMargin = -heightPixels;
        }
    }

    @Override
    protected void onFinishInflate() {
        // Both lookups must happen before addItem, showDetails or any hide method, since those use
        // the layouts without null checks.
        itemsLayout = (LinearLayout)findViewById(R.id.rentatix_itemsLayout);
        detailsLayout = (LinearLayout)findViewById(R.id.rentatix_detailsLayout);
    }

    /**
     * Add anItem to the row of items
     * 
     */
    public final void addItem(View anItem) {
        itemsLayout.addView(anItem);
    }

    /**
     * Show the detailsLayout for this row of icons
     * 
     * @param animated
     *          Whether to animate the appearance of the detailsLayout or just make them appear
     */
    public final void showDetails(boolean animated) {
        // Set before any animation starts, so areDetailsShown reports the target state while the
        // animation runs.
        shown = true;
        if (animated) {
            ShowAnimation expandAnimation = new ShowAnimation(this, detailsLayout);
            expandAnimation.setAnimationListener(new ShowListener(this));

            detailsLayout.startAnimation(expandAnimation);
        } else {
            LayoutParams layoutParams = (LayoutParams)detailsLayout.getLayoutParams();
            // Clearing all four margins shows the whole panel at once. The animations, by
            // contrast, keep the left, top and right margins.
            layoutParams.setMargins(0, 0, 0, 0);
            detailsLayout.setVisibility(View.VISIBLE);
            detailsLayout.requestLayout();
        }
    }

    /**
     * Hide the detailsLayout for this row of icons
     * @param animated
     *          Whether to animate the disappearance of the detailsLayout or just make them vanish
     */
    public final void hideDetails(boolean animated) {
        shown = false;
        if (animated) {
            HideAnimation collapseAnimation = new HideAnimation(this, detailsLayout);
            collapseAnimation.setAnimationListener(new HideListener(this));

            detailsLayout.startAnimation(collapseAnimation);
        } else {
            LayoutParams layoutParams = (LayoutParams)detailsLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, -layoutParams.height);
            detailsLayout.requestLayout();
        }
    }

    /**
     * Hide the detailsLayout and do not run an animation
     */
    public final void hideDetailsNow() {
        shown = false;
        // GONE is undone by the animated show path, through ShowRunnable, and by the non-animated
        // showDetails.
        detailsLayout.setVisibility(View.GONE);
        detailsLayout.requestLayout();
        detailsLayout.invalidate();
    }

    /**
     * Hide the detailsLayout as soon as possible, either right now or by cancelling a running animation
     */
    public final void finishHide() {
        // Set first so the listener of the cancelled animation finds it when onAnimationEnd runs.
        hidePending = true;
        if (detailsLayout.getAnimation() != null) {
            //An animation is running, cancel it and let its listener hide the details
            detailsLayout.getAnimation().cancel();
        } else {
            // There's no running animation, so hide right away
            hidePending = false;
            hideDetails(false);
        }
    }

    /**
     * Recycles the cells in the row.
     */
    public final void refreshItems() {
        // Only AuraCellView children are recycled; other child views are left as they are.
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            if (itemsLayout.getChildAt(i) instanceof AuraCellView) {
                ((AuraCellView)itemsLayout.getChildAt(i)).recycle();
            }
        }
    }

    /**
     * Collects the bitmaps of all the icons in this row
     */
    public final Map<String, Bitmap> collectBitmaps() {
        // Keyed by getCurrentId, so cells sharing an id keep only the last bitmap found. Cells
        // without a bitmap are left out.
        final Map<String, Bitmap> result = new HashMap<String, Bitmap>();
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            if (itemsLayout.getChildAt(i) instanceof AuraCellView) {
                if (((AuraCellView)itemsLayout.getChildAt(i)).hasBitmap()) {
                    result.put(((AuraCellView)itemsLayout.getChildAt(i)).getCurrentId(),
                            ((AuraCellView)itemsLayout.getChildAt(i)).getBitmap2());
                }
            }
        }
        return result;
    }
}
