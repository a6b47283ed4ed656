/*
 * Saves the new channel when the submit view is clicked. It does the same thing as the keyboard
 * listener.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

final class CreateChannelSubmitListener implements View.OnClickListener
{
	final CreateChannelActivity activity;
	
	CreateChannelSubmitListener(CreateChannelActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.saveChannel();
	}
}
