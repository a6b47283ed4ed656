package com.rentatix.rentatix.application;

import android.app.Activity;

import com.rentatix.rentatix.ui.TranslatedWebView;

/**
 * Forwards calls to a TranslatedWebView given by setWebView. Each method does nothing when no view
 * is set, and getFloatFromJavascript then returns 0.
 */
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
     * activity must be non-null whenever translatedwebview is, because loading, showing, hiding
     * and gestures post to its UI thread.
     */
    public final void setWebView(TranslatedWebView translatedwebview, Activity activity1)
    {
        webView = translatedwebview;
        activity = activity1;
    }

    public final void loadUrl(String s)
    {
        if (webView == null)
        {
            Logger logger = log;
        } else
        {
            activity.runOnUiThread(new LoadUrlRunnable(this, s));
            return;
        }
    }

    public final void setAnchorValues(float f, float f1, float f2, float f3)
    {
        if (webView == null)
        {
            Logger logger = log;
        } else
        {
            // setOrigin and setTransform run on the caller's thread, not posted to the UI thread.
            webView.setOrigin(f, f1, f2, f3);
            return;
        }
    }

    public final void setTransformMatrixAndAlpha(float af[], double d)
    {
        if (webView == null)
        {
            Logger logger = log;
        } else
        {
            webView.setTransform(af, d);
            return;
        }
    }

    public final void doStart()
    {
        if (webView == null)
        {
            Logger logger = log;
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
            Logger logger = log;
        } else
        {
            activity.runOnUiThread(new HideWebViewRunnable(this));
            return;
        }
    }

    public final void passThroughGestureEvents(float f, float f1, String s, String s1, int i)
    {
        if (webView == null)
        {
            Logger logger = log;
        } else
        {
            activity.runOnUiThread(new GestureEventRunnable(this, f, f1, s, s1, i));
            return;
        }
    }

    /**
     * Returns 0.0F when no view is set, which callers cannot tell apart from a real 0.
     */
    public final float getFloatFromJavascript(String s)
    {
        if (webView == null)
        {
            Logger logger = log;
            return 0.0F;
        } else
        {
            return webView.getJsValue(s);
        }
    }

    /**
     * True whenever a web view is set.
     */
    public final boolean isReady()
    {
        if (webView != null)
        {
            TranslatedWebView _tmp = webView;
            TranslatedWebView.isSupported();
            return true;
        } else
        {
            return false;
        }
    }

    public final boolean isLoaded()
    {
        // Also requires the page to be loaded, unlike isReady.
        return webView != null && webView.isPageLoaded();
    }
}
