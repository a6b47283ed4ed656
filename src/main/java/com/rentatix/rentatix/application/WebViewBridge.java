/*
 * Lets callers drive an optional TranslatedWebView: until setWebView supplies a view, every method
 * does nothing or returns 0 or false. Loading, showing, hiding and gestures are posted to the
 * activity's UI thread through small Runnables. Anchor values, transforms and JavaScript reads
 * call the view directly on the caller's thread.
 */
package com.rentatix.rentatix.application;

import android.app.Activity;

import com.rentatix.rentatix.ui.TranslatedWebView;

public final class WebViewBridge
{

    Logger log;
    Activity activity;
    TranslatedWebView webView;

    public WebViewBridge()
    {
        webView = null;
        log = new Logger("WebViewEventHandler");
    }

    /**
     * hostActivity must be non-null whenever view is, because loading, showing, hiding and
     * gestures post to its UI thread.
     */
    public final void setWebView(TranslatedWebView view, Activity hostActivity)
    {
        // Passing a null view detaches it, and later calls become no-ops again.
        webView = view;
        activity = hostActivity;
    }

    public final void loadUrl(String url)
    {
        if (webView == null)
        {
        } else
        {
            activity.runOnUiThread(new LoadUrlRunnable(this, url));
            return;
        }
    }

    public final void setAnchorValues(float x, float y, float width, float height)
    {
        if (webView == null)
        {
        } else
        {
            webView.setOrigin(x, y, width, height);
            return;
        }
    }

    public final void setTransformMatrixAndAlpha(float matrix[], double alpha)
    {
        if (webView == null)
        {
        } else
        {
            webView.setTransform(matrix, alpha);
            return;
        }
    }

    public final void doStart()
    {
        if (webView == null)
        {
        } else
        {
            activity.runOnUiThread(new ShowWebViewRunnable(this));
            return;
        }
    }

    public final void doStop()
    {
        if (webView == null)
        {
        } else
        {
            activity.runOnUiThread(new HideWebViewRunnable(this));
            return;
        }
    }

    public final void passThroughGestureEvents(float x, float y, String mouseEventType, String touchEventType, int flags)
    {
        if (webView == null)
        {
        } else
        {
            activity.runOnUiThread(new GestureEventRunnable(this, x, y, mouseEventType, touchEventType, flags));
            return;
        }
    }

    public final float getFloatFromJavascript(String expression)
    {
        if (webView == null)
        {
            // With no view this gives 0, which a caller cannot tell apart from a script that
            // evaluates to 0.
            return 0.0F;
        } else
        {
            return webView.getJsValue(expression);
        }
    }

    /**
     * Only checks that a view is attached; isLoaded also needs the page to have finished loading.
     */
    public final boolean isReady()
    {
        if (webView != null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final boolean isLoaded()
    {
        return webView != null && webView.isPageLoaded();
    }
}
