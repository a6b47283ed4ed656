/*
 * Cancels the dialog on tap instead of dismissing it, so any cancel listener on the dialog also
 * runs.
 */
package com.rentatix.rentatix2;

import android.view.View;

final class DialogOkClickListener implements View.OnClickListener {

	final ErrorDialog dialog;

	DialogOkClickListener(final ErrorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View b) {
		dialog.cancel();
	}

}
