/*
 * Predicate that decides whether a given view is accepted.
 */
package com.rentatix.rentatix2.views;

import android.view.View;

public interface ViewFilter {

	boolean acceptView(View view);
}
