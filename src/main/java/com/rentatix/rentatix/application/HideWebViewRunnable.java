/*
 * Posted by WebViewBridge.doStop so that the bridge's current web view becomes GONE on the UI
 * thread.
 */
package com.rentatix.rentatix.application;

import android.view.View;

final class HideWebViewRunnable
    implements Runnable
{

    final WebViewBridge bridge;

    HideWebViewRunnable(WebViewBridge webViewBridge)
    {
        super();
        bridge = webViewBridge;
    }

    @Override
    public final void run()
    {
        bridge.webView.setVisibility(View.GONE);
    }
}
