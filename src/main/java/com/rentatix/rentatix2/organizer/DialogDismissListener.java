/*
 * Closes the given dialog when the view it is attached to is clicked. The activity reference is
 * only stored and not used by the click.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener
{
	final ChannelInfoActivity activity;
	
	final Dialog dialog;
	
	DialogDismissListener(ChannelInfoActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
