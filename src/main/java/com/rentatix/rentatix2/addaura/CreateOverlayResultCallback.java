package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.content.Intent;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.addaura.Overlay;

/**
 * ActionCallback for when the action for saving the overlay has completed:
 * returns the saved overlay to the caller, or shows an error.
 *
 */
final class CreateOverlayResultCallback implements
		ActionCallback<Overlay> {
	final CreateOverlayActivity activity;

	/**
	 * @param activity The Activity to finish.
	 */
	 CreateOverlayResultCallback(CreateOverlayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onFinished(DataManagerAction action, final Overlay result) {
		// remove the progress dialog
		activity.dismissProgressDialog();
		// With addAction cleared, a later dialog cancel has nothing left to cancel.
		activity.addAction = null;
		
		// Return the saved overlay to the calling activity
		Intent selectCallback = new Intent();
		// The caller reads the saved overlay from the "Overlay" extra.
		selectCallback.putExtra("Overlay", result);
		activity.setResult(Activity.RESULT_OK, selectCallback);
		activity.finish();
		activity.createButton.setClickable(true);
	}

	@Override
	public final void onFailed(DataManagerAction action, ResourceString error) {
		// remove the progress dialog
		activity.dismissProgressDialog();
		activity.addAction = null;

		// show the error
		activity.showDialog(R.string.rentatix_overlayCreationError);
		// The button is enabled again so the user can retry after the error.
		activity.createButton.setClickable(true);
	}
	
}
