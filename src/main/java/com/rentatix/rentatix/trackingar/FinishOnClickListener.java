/*
 * Finishes the web activity on click; WebActivity registers it as its web view's close listener.
 */
package com.rentatix.rentatix.trackingar;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener
{
	FinishOnClickListener(WebActivity activity)
	{
		activity_ = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity_.finish();
	}

	final WebActivity activity_;
}
