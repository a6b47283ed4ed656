package com.rentatix.rentatix2.addaura;

import android.content.DialogInterface;

/**
 * When the dialog is cancelled, the pending overlay actions are cancelled
 * and the create button is enabled again.
 *
 */
final class CreateOverlayCancelListener implements DialogInterface.OnCancelListener {
	final CreateOverlayActivity activity;

	/**
	 * @param activity The activity the actions are attached to 
	 */
	 CreateOverlayCancelListener(CreateOverlayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Each pending action is cancelled and cleared, then the create button is enabled again so
		// the user can retry.
		if (activity.uploadAction != null) {
			activity.uploadAction.cancel();
			activity.uploadAction = null;
		}
		if (activity.addAction != null) {
			activity.addAction.cancel();
			activity.addAction = null;
		}
		activity.createButton.setClickable(true);
		
	}
	
}
