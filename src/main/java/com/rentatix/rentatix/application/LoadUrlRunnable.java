/*
 * Posted by WebViewBridge.loadUrl so that the web view the bridge holds at run time loads the
 * address on the UI thread.
 */
package com.rentatix.rentatix.application;

final class LoadUrlRunnable
    implements Runnable
{

    final String url;
    final WebViewBridge bridge;

    LoadUrlRunnable(WebViewBridge webViewBridge, String address)
    {
        super();
        bridge = webViewBridge;
        url = address;
    }

    @Override
    public final void run()
    {
        bridge.webView.loadUrl(url);
    }
}
