/*
 * Displays the shared-channel failure message dialog on the main activity when run.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

final class SharedChannelFailureNotifier implements Runnable
{
	SharedChannelFailureNotifier(MainActivity activity)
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
