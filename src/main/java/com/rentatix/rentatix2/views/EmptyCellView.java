package com.rentatix.rentatix2.views;

import android.content.Context;
import android.view.View;

/**
 * Blank cell filling the slots of a grid row past the last item.
 */
final class EmptyCellView extends View {

    EmptyCellView(final AKCollectionView collectionView, final Context context) {
        super(context);
    }
}
