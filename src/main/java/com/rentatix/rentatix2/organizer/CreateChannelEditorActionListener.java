/*
 * Saves the new channel when the keyboard sends Search or Done, or when Enter is pressed down.
 * Returning true marks the event as handled. Returning false lets the field process any other key
 * normally.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CreateChannelEditorActionListener implements TextView.OnEditorActionListener 
{
	final CreateChannelActivity activity;
	
	CreateChannelEditorActionListener(CreateChannelActivity activity)
	{
		this.activity = activity;
	}
	
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
	{
	   if (actionId == EditorInfo.IME_ACTION_SEARCH
	       || actionId == EditorInfo.IME_ACTION_DONE
	       || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
	           && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
	   {
	      activity.saveChannel();
	      return true;
	   }
	   return false;		
	}
}
