/*
 * Passes the collapse animation's start and end on to the row's RowCallback; if finishHide has set
 * hidePending, the end makes the row hide its details at once instead of reporting onRowHidden.
 */
package com.rentatix.rentatix2.cells;

import android.view.animation.Animation;

import com.rentatix.rentatix2.exceptions.DelegateNotFoundException;

final class HideListener implements Animation.AnimationListener {

	final CollectionViewRow row;

	HideListener(CollectionViewRow aRow) {
		row = aRow;
	}

	public final void onAnimationStart(Animation animation) {
        row.listener.onRowHiding(row);
    }

    public final void onAnimationEnd(Animation animation) {
        if (row.listener == null) {
            throw new DelegateNotFoundException(CollectionViewRow.class.getSimpleName());
        }
        // Clearing hidePending here lets the next animation report its end normally.
        if (row.hidePending) {
            row.hideDetailsNow();
            row.hidePending = false;
        } else {

            row.listener.onRowHidden(row);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
        //Empty method
    }
	
}
