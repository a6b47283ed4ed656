/*
 * Completes an aura deletion started by AuraDeleteRunnable and reaches the activity, the list
 * position and the dialog through that runnable. Both outcomes clear removeAuraAction and dismiss
 * dialog 10, which the runnable showed. Success removes the aura at the stored position; failure
 * shows the delete-error dialog.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;

final class AuraDeleteCallback implements ActionCallback {
	
	final AuraDeleteRunnable deleteTask;
	
	AuraDeleteCallback(AuraDeleteRunnable task) {
		this.deleteTask = task;
	}

	@Override
	public void onFinished(DataManagerAction action, Object result) {
		
		this.deleteTask.activity.removeAuraAction = null;
		this.deleteTask.activity.dismissDialog(10);
		
		// Removal is by index, so it depends on the auras list still matching the position the
		// runnable captured.
		this.deleteTask.activity.auras.remove(this.deleteTask.position);
		this.deleteTask.activity.aurasGridView.clearSelection();
		
	}

	@Override
	public void onFailed(DataManagerAction action, ResourceString reason) {
		
		this.deleteTask.activity.removeAuraAction = null;
		this.deleteTask.activity.dismissDialog(10);
		this.deleteTask.activity.showDialog(R.string.rentatix_delete_error);
	}

}
