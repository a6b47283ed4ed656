/*
 * Runs a given action when an ErrorDialog is cancelled, whether by back press, a touch outside it,
 * or its OK button.
 */
package com.rentatix.rentatix2;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	
	final ErrorDialog dialog;
	final Runnable onCancelAction;
	
	DialogCancelListener(final ErrorDialog dialog, final Runnable onCancelAction) {
		this.dialog = dialog;
		this.onCancelAction = onCancelAction;
	}

	@Override
	public final void onCancel(final DialogInterface di) {
		onCancelAction.run();
	}
	
}
