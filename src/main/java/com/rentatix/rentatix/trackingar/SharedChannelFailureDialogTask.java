/*
 * Shows the shared-channel failure dialog on the given main activity each time it runs.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

final class SharedChannelFailureDialogTask implements Runnable
{
	SharedChannelFailureDialogTask(MainActivity activity)
	{
		activity_ = activity;
	}

	@Override
	public final void run()
	{
		activity_.showDialog(R.string.rentatix_sharedChannelFailure);
	}

	final MainActivity activity_;
}
