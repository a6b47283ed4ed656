package com.rentatix.rentatix.application;

/**
 * Posted to the UI thread by loadUrl; it reads bridge.webView when it runs.
 */
final class LoadUrlRunnable
    implements Runnable
{

    final String url;
    final WebViewBridge bridge;

    LoadUrlRunnable(WebViewBridge webviewbridge, String s)
    {
        super();
        bridge = webviewbridge;
        url = s;
    }

    @Override
    public final void run()
    {
        bridge.webView.loadUrl(url);
    }
}
