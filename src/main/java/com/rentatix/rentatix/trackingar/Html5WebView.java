/*
 * Sets up a WebView with JavaScript, DOM storage and wide-viewport overview scaling, and places it
 * in its own FrameLayout with a centred spinner and a top-right X button. The frame, not the view
 * itself, is what getLayout returns for putting on screen. Each loadUrl shows the spinner and only
 * onPageLoaded hides it, so the owner must call onPageLoaded when a page finishes or the spinner
 * stays. Closing and going back are left to the owner through setCloseListener, canNavigateBack
 * and navigateBack.
 */
package com.rentatix.rentatix.trackingar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.Map;

/**
 * Web view of WebActivity inside a full-screen frame with a close control and a spinner shown
 * while a page loads.
 */
final class Html5WebView extends android.webkit.WebView
{
	private final FrameLayout layout;
	private final Button closeButton;
	private final ProgressBar progress;

	Html5WebView(final Context context)
	{
		super(context);
		final WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);

		layout = new FrameLayout(context);
		// The page is added first so the spinner and button, added after it, draw on top of it.
		layout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		progress = new ProgressBar(context);
		layout.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		closeButton = new Button(context);
		closeButton.setText("X");
		layout.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	final void setCloseListener(final View.OnClickListener listener)
	{
		closeButton.setOnClickListener(listener);
	}

	final View getLayout()
	{
		return layout;
	}

	@Override
	public void loadUrl(final String url, final Map<String, String> headers)
	{
		progress.setVisibility(View.VISIBLE);
		super.loadUrl(url, headers);
	}

	@Override
	public void loadUrl(final String url)
	{
		progress.setVisibility(View.VISIBLE);
		super.loadUrl(url);
	}

	final boolean canNavigateBack()
	{
		return canGoBack();
	}

	final void navigateBack()
	{
		goBack();
	}

	/**
	 * A page finished loading: the spinner goes.
	 */
	final void onPageLoaded()
	{
		progress.setVisibility(View.GONE);
	}
}
