/*
 * Discards every console message from pages shown in the linked TranslatedWebView, so they reach
 * no log or handler.
 */
package com.rentatix.rentatix.ui;

import android.webkit.WebChromeClient;

final class LoggingChromeClient extends WebChromeClient {

    final TranslatedWebView webView;

    LoggingChromeClient(TranslatedWebView forWebView) {
        super();
        this.webView = forWebView;
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Console messages are ignored.
    }
}
