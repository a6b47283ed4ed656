package com.rentatix.rentatix2.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The footer row of a collection view, holding the view's optional footer view.
 */
public class CollectionViewFooter extends LinearLayout {

    public CollectionViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
