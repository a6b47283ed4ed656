/*
 * Makes the row's details visible when run; ShowListener posts it as the expand animation starts.
 */
package com.rentatix.rentatix2.cells;

import android.view.View;

final class ShowRunnable implements Runnable {

	final ShowListener listener;

	ShowRunnable(ShowListener aListener) {
		listener = aListener;
	}
	
	public final void run() {
        listener.row.detailsLayout.setVisibility(View.VISIBLE);
    }
}
