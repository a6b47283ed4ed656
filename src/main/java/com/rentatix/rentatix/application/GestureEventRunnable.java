package com.rentatix.rentatix.application;

/**
 * Posted to the UI thread by passThroughGestureEvents. The arguments are copied into fields so
 * that the values from the call are the ones dispatched.
 */
final class GestureEventRunnable
    implements Runnable
{

    final float x;
    final float y;
    final String gestureType;
    final String gestureSource;
    final int flags;
    final WebViewBridge bridge;

    GestureEventRunnable(WebViewBridge webviewbridge, float f, float f1, String s, String s1, int i)
    {
        super();
        bridge = webviewbridge;
        x = f;
        y = f1;
        gestureType = s;
        gestureSource = s1;
        flags = i;
    }

    @Override
    public final void run()
    {
        bridge.webView.dispatchTouch(x, y, gestureType, gestureSource);
    }
}
