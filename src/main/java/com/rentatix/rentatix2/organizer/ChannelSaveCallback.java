/*
 * Closes the create-channel screen once a channel has been saved, or stays on it and shows a
 * network error dialog if the save failed. Both paths dismiss dialog 10, remove the activity's
 * pending runnables and hide the keyboard.
 */
package com.rentatix.rentatix2.organizer;

import android.view.inputmethod.InputMethodManager;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.ResourceString;

final class ChannelSaveCallback implements ActionCallback
{
	final CreateChannelActivity activity;
	
	ChannelSaveCallback(CreateChannelActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onFinished(DataManagerAction action, Object result)
	{
		activity.dismissDialog(10);
		activity.removeRunnables();
		// The result is set before finish, so the screen that started this one receives RESULT_OK.
		activity.setResult(CreateChannelActivity.RESULT_OK);
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		// The input field's window token tells the input method manager which window's soft
		// keyboard to close.
		imm.hideSoftInputFromWindow(activity.inputField.getWindowToken(), 0);
		activity.finish();			
	}
	
	@Override
	public final void onFailed(DataManagerAction action, ResourceString result)
	{
		activity.dismissDialog(10);
		activity.removeRunnables();
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.inputField.getWindowToken(), 0);
		// On failure the result stays unset and the activity stays open, so the user can try
		// again.
		activity.showDialog(R.string.rentatix_networkError);			
	}
}
