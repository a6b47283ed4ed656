/*
 * List adapter base that adds refresh(), which SearchResultCallback calls before it loads new
 * results.
 */
package com.rentatix.rentatix2.loader;

import android.widget.BaseAdapter;

public abstract class FindAdapter extends BaseAdapter {
    public abstract void refresh();
}
