package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The plain list of the organizer screens (following list, search results).
 */
public class RentatixBasicListView extends ListView {

    public RentatixBasicListView(final Context context) {
        super(context);
    }

    public RentatixBasicListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
