/*
 * Posted by WebViewBridge.doStart so that the bridge's current web view becomes VISIBLE on the UI
 * thread.
 */
package com.rentatix.rentatix.application;

import android.view.View;

final class ShowWebViewRunnable
    implements Runnable
{

    final WebViewBridge bridge;

    ShowWebViewRunnable(WebViewBridge webViewBridge)
    {
        super();
        bridge = webViewBridge;
    }

    @Override
    public final void run()
    {
        bridge.webView.setVisibility(View.VISIBLE);
    }
}
