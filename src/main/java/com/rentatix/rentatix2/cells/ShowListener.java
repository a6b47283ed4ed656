/*
 * Handles the expand animation: its start makes the details visible, and its end reports
 * onRowShown, unless finishHide asked for a hide meanwhile.
 */
package com.rentatix.rentatix2.cells;

import android.view.animation.Animation;

import com.rentatix.rentatix2.exceptions.DelegateNotFoundException;

final class ShowListener implements Animation.AnimationListener {

	final CollectionViewRow row;

	ShowListener(CollectionViewRow aRow) {
		row = aRow;
	}

	public final void onAnimationStart(Animation animation) {
        // Posting runs the visibility change from the view's message queue, undoing a GONE left by
        // hideDetailsNow.
        row.detailsLayout.post(new ShowRunnable(this));
    }

    public final void onAnimationEnd(Animation animation) {
        if (row.listener == null) {
            throw new DelegateNotFoundException(CollectionViewRow.class.getSimpleName());
        }
        if (row.hidePending) {
            row.hideDetailsNow();
            row.hidePending = false;
        } else {
            row.listener.onRowShown(row);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
        //Empty method
    }
	
}
