/*
 * Button whose two constructors, once the platform's constructor has built the view from code or
 * from layout attributes, hand it to GothamFonts.applyFont for the shared typeface.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the Gotham typeface.
 */
public class GothamButton extends Button {

    public GothamButton(final Context context) {
        super(context);
        GothamFonts.applyFont(this, context);
    }

    public GothamButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        GothamFonts.applyFont(this, context);
    }
}
