package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The Gotham typeface of the app's texts, loaded once from the assets.
 */
public final class GothamFonts {
    private static Typeface gotham = null;

    private GothamFonts() {
    }

    public static void applyFont(final TextView view, final Context context) {
        if (gotham == null) {
            gotham = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Gotham-Book.ttf");
        }
        view.setTypeface(gotham);
    }
}
