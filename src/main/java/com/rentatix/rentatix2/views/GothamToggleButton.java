/*
 * ToggleButton whose constructors apply the shared Gotham typeface through GothamFonts after the
 * platform's constructor, so its on and off texts use it.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * A ToggleButton in the Gotham typeface.
 */
public class GothamToggleButton extends ToggleButton {

    public GothamToggleButton(final Context context) {
        super(context);
        GothamFonts.applyFont(this, context);
    }

    /**
     * Layout form; the font call follows super so it overrides any typeface from the attributes.
     */
    public GothamToggleButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        GothamFonts.applyFont(this, context);
    }
}
