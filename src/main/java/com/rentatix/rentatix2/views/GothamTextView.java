/*
 * TextView whose constructors set the shared Gotham typeface through GothamFonts once the
 * platform's constructor has run.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Gotham typeface.
 */
public class GothamTextView extends TextView {

    public GothamTextView(final Context context) {
        super(context);
        GothamFonts.applyFont(this, context);
    }

    /**
     * Used when inflated from a layout; applyFont runs after super, so it replaces any typeface
     * the attributes set.
     */
    public GothamTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        GothamFonts.applyFont(this, context);
    }
}
