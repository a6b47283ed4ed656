/*
 * Runs the find screen's search when Enter is pressed. Only key-down counts, so one press searches
 * once. Returning true keeps the Enter key from reaching the view.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.View;

final class FindKeyListener implements View.OnKeyListener
{
	final FindActivity activity;
	
	FindKeyListener(FindActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.searchPanel.performSearch();
            return true;
        }
        return false;	
	}
}
