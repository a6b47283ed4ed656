package com.rentatix.rentatix.application;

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
        // 8 is View.GONE, so the view also gives up its layout space.
        bridge.webView.setVisibility(8);
    }
}
