/*
 * Starts the shared ServiceStarter instance for this activity when the view is clicked.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix2.ServiceStarter;

final class ServiceStartClickListener implements View.OnClickListener
{
	final CreateChannelActivity activity;
	
	ServiceStartClickListener(CreateChannelActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		   ServiceStarter.getInstance(activity).start(); 		
	}
}
