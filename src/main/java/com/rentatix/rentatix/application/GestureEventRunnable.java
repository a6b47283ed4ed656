/*
 * Carries one gesture from WebViewBridge.passThroughGestureEvents onto the UI thread and replays
 * it through the web view's dispatchTouch, with the coordinates and both event type strings.
 */
package com.rentatix.rentatix.application;

final class GestureEventRunnable
    implements Runnable
{

    final float x;
    final float y;
    final String gestureType;
    final String gestureSource;
    final int flags;
    final WebViewBridge bridge;

    GestureEventRunnable(WebViewBridge webViewBridge, float touchX, float touchY, String mouseEventType, String touchEventType, int gestureFlags)
    {
        super();
        bridge = webViewBridge;
        x = touchX;
        y = touchY;
        gestureType = mouseEventType;
        gestureSource = touchEventType;
        flags = gestureFlags;
    }

    @Override
    public final void run()
    {
        // webView is read when this runs, not when it is posted, so it acts on the view the bridge
        // holds at that moment.
        bridge.webView.dispatchTouch(x, y, gestureType, gestureSource);
    }
}
