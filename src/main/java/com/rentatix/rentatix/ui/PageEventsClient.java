/*
 * Tells the linked TranslatedWebView, through its static onPageLoaded, each time a page finishes
 * loading, and keeps every link navigation inside the WebView by returning false.
 */
package com.rentatix.rentatix.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageEventsClient extends WebViewClient {

    final TranslatedWebView webView;

    PageEventsClient(TranslatedWebView forWebView) {
        super();
        this.webView = forWebView;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        TranslatedWebView.onPageLoaded(this.webView);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        return false;
    }
}
