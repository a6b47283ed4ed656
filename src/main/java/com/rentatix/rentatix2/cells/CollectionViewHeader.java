package com.rentatix.rentatix2.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The header row of a collection view, holding the view's optional header view.
 */
public class CollectionViewHeader extends LinearLayout {

    public CollectionViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
