package com.rentatix.rentatix.application;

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
        // 0 is View.VISIBLE.
        bridge.webView.setVisibility(0);
    }
}
