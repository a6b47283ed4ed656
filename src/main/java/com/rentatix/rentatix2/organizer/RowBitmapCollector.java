/*
 * View filter that works only while its owner adapter is loading. It copies each
 * CollectionViewRow's bitmaps into the adapter's cache and accepts that row; any other view is
 * rejected.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix2.cells.CollectionViewRow;
import com.rentatix.rentatix2.views.ViewFilter;

final class RowBitmapCollector implements ViewFilter {

  final AuraGridAdapter owner;

  RowBitmapCollector(AuraGridAdapter owner) {
    this.owner = owner;
  }

  @Override
  public final boolean acceptView(final View view) {

    if (this.owner.loading) {
      if (view instanceof CollectionViewRow) {
        final CollectionViewRow row = (CollectionViewRow) view;
        this.owner.bitmapCache.putAll(row.collectBitmaps());

        return true;
      }
    }
    return false;
  }
}
