/*
 * Keeps navigation in WebActivity's web view under app control. PDF links are rewritten to open
 * through the embedded document viewer, http and https links load in the same view with the
 * activity's extra headers, and other schemes go to SMS or ACTION_VIEW intents. Pages with
 * certificate errors are refused, and the web view is told when each page finishes.
 */
package com.rentatix.rentatix.trackingar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentatix.rentatix.R;

final class UrlOverrideWebViewClient extends WebViewClient {

	UrlOverrideWebViewClient(WebActivity activity) {
		activity_ = activity;
	}
	
	@Override  
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The contains check stops a viewer URL that itself ends in .pdf from being wrapped a
		// second time.
		if (url.endsWith(".pdf") && ! url.contains("https://docs.google.com/gview?embedded=true&url=")) {
			view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url), activity_.extraHeaders);
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			view.loadUrl(url, activity_.extraHeaders);
		} else {
			Intent intent = url.startsWith("sms:") || url.startsWith("smsto:")? SmsIntentFactory.create(url)
					:new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				activity_.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				activity_.showDialog(R.string.rentatix_cannotloadlinkerror);
			}
		}
		// Every branch returns true, so the WebView never loads the original URL itself; each case
		// is handled above.
		return true;
	}
	
	@Override public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Do not load pages whose certificate fails validation
	    handler.cancel();
	}

	@Override
	public final void onPageFinished(WebView webView, String url)
	{
		super.onPageFinished(webView, url);
		activity_.webView.onPageLoaded();
	}
	
	final WebActivity activity_;		
}
