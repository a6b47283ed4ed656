/*
 * Shows the shared-channel failure dialog through the callback's activity; SharedChannelCallback
 * posts it when its lookup fails.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

final class SharedChannelFailureTask implements Runnable
{
	SharedChannelFailureTask(SharedChannelCallback callback)
	{
		callback_ = callback;
	}

	@Override
	public final void run()
	{
		callback_.activity_.showDialog(R.string.rentatix_sharedChannelFailure);
	}

	final SharedChannelCallback callback_;
}
