/*
 * Draws a WebView off-screen into a bitmap and paints that bitmap through a matrix, so the page
 * appears in a rectangle placed by setOrigin and setTransform. dispatchTouch maps a point in that
 * same space back to WebView pixels, then injects a JavaScript mouse event and, if asked, a native
 * touch event. setTransform may run on any thread; it and draw share the matrix's lock.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.StackableView;

public class TranslatedWebView extends LinearLayout implements StackableView {

    /**
     * Origin and anchor size place the page's rectangle in the transform's space; a zero anchor
     * size makes the float divisions in draw and dispatchTouch give Infinity or NaN rather than
     * throw.
     */
    private float originX, originY, anchorWidth, anchorHeight;
    final Logger logger = new Logger("TWeb");
    private WebView webView;
    private double alpha;
    /**
     * Created on the first draw at the view's size and reused for later frames.
     */
    private Bitmap cachedBitmap = null;

    boolean pageLoaded = false;
    WebViewClient webViewClient = new PageEventsClient(this);
    private Matrix transform;

    public TranslatedWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setBackgroundColor(Color.TRANSPARENT);
        webView = new WebView(context);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The synthetic events from dispatchTouch carry the meta state this listener returns false
        // for, so they reach the WebView's own handling.
        webView.setOnTouchListener(new MainOnTouchListener());
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new LoggingChromeClient(this));
        transform = new Matrix();

        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void loadUrl(String url) {
        // pageLoaded stays false until onPageLoaded marks the view, so isPageLoaded reports on the
        // latest URL.
        pageLoaded = false;
        webView.loadUrl(url);
    }

    /**
     * values is passed to Matrix.setValues, so it needs at least 9 values. postInvalidate allows
     * calls from other threads, and the lock shared with draw keeps a half-written matrix from
     * being drawn.
     */
    public final void setTransform(float[] values, double alpha) {
        this.alpha = alpha;
        synchronized (transform) {
            transform.setValues(values);
        }
        postInvalidate();
    }

    public final void setOrigin(float x, float y, float width, float height) {
        this.originX = x;
        this.originY = y;
        this.anchorWidth = width;
        this.anchorHeight = height;
    }

    public static boolean isSupported() {
        return true;
    }

    /** the page of the view finished loading */
    static void onPageLoaded(final TranslatedWebView view) {
        view.pageLoaded = true;
    }

    public final boolean isPageLoaded() {
        return pageLoaded;
    }

    public final void dispatchTouch(float x, float y, String mouseEventType, String touchEventType) {
        // Maps the point into WebView pixels: with originX 0, anchorWidth 2 and a 400 px wide
        // WebView, x = 1 gives 400 * (1 - 0) / 2 = 200.
        float width = getJsValue("window.innerWidth");
        float height = getJsValue("window.innerHeight");
        float contentX = width * ((x - originX) / anchorWidth);
        float contentY = height * ((y - originY) / anchorHeight);

        //convert to page coordinates
        float pageX = contentX + getJsValue("window.pageXOffset");
        // Page coordinates add the WebView's scroll offset and feed elementFromPoint and the
        // native event; screen coordinates add its left and top inside this layout.
        float pageY = contentY + getJsValue("window.pageYOffset");

        //adjust content coordinates for offset within the view
        float screenX = getJsValue("window.screenX") + contentX;
        float screenY = getJsValue("window.screenY") + contentY;

        // The script runs as a javascript: URL; with an empty mouseEventType it only looks up the
        // element.
        StringBuilder jsCall = new StringBuilder("javascript: ");
        // get element at point
        jsCall.append("var element = document.elementFromPoint(").append(pageX).append(", ").append(pageY).append(");");

        // dispatch synthetic mouse event
        if (!"".equals(mouseEventType)) {
            jsCall.append("var mouseEvt = document.createEvent('MouseEvents');");
            jsCall.append("mouseEvt.initMouseEvent('").append(mouseEventType).append("', true, true, window, 0, ").append(screenX).append(", ").append(screenY).append(", ").append(contentX).append(", ").append(contentY).append(", false, false, false, false, 0, null");
            jsCall.append(");if (element == null){console.log('mouse element null'); document.dispatchEvent(mouseEvt)} else {console.log('mouse element NOT null'); element.dispatchEvent(mouseEvt)}");
        }
        // and a native touch event if requested
        MotionEvent event = null;
        if (!"".equals(touchEventType)) {
            int action;
            if ("touchend".equals(touchEventType)) {
                action = MotionEvent.ACTION_UP;
            } else if ("touchstart".equals(touchEventType)) {
                action = MotionEvent.ACTION_DOWN;
            } else if ("touchmove".equals(touchEventType)) {
                action = MotionEvent.ACTION_MOVE;
            } else {
                action = MotionEvent.ACTION_CANCEL;
            }

            // meta state 4291 marks the event as synthetic so MainOnTouchListener leaves it alone
            event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, pageX, pageY, .2f, .1f, 4291, 1, 1, 0, 0);
        }
        webView.loadUrl(jsCall.toString());
        if (event != null) {
            webView.dispatchTouchEvent(event);
            // The obtained event is recycled after dispatch, so it must not be kept past this
            // call.
            event.recycle();
        }
        invalidate();
    }

    /**
     * Answers the named window properties from the WebView's Android geometry instead of
     * evaluating JavaScript, so every value is in view pixels.
     */
    public final float getJsValue(String expression) {
        if ("window.innerWidth".equals(expression)) {
            return webView.getWidth();
        } else if ("window.innerHeight".equals(expression)) {
            return webView.getHeight();
        } else if ("window.pageXOffset".equals(expression)) {
            return webView.getScrollX();
        } else if ("window.pageYOffset".equals(expression)) {
            return webView.getScrollY();
        } else if ("window.screenX".equals(expression)) {
            return webView.getLeft();
        } else if ("window.screenY".equals(expression)) {
            return webView.getTop();
        }
        // unknown names default to 1
        return 1;
    }

    @Override
    public void draw(Canvas canvas) {
        synchronized (transform) {

            // use a copy of transform
            Matrix drawMatrix = new Matrix(transform);
            drawMatrix.preTranslate(originX, originY);
            // WebView pixels are scaled to anchor size, shifted by the origin, passed through the
            // stored transform, then mapped from a -1..1 range with y up to pixels. A 400 px
            // WebView with anchorWidth 0.5 scales by 0.00125; after the transform, x = 1 lands at
            // getWidth()/2 + canvas width/2, the right edge when view and canvas widths match, and
            // y = 1 lands at the top.
            drawMatrix.preScale(anchorWidth / webView.getWidth(), anchorHeight / webView.getHeight());

            drawMatrix.postScale(getWidth() / 2.0f, -getHeight() / 2.0f);
            drawMatrix.postTranslate(canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f);
            canvas.setMatrix(drawMatrix);

            if (cachedBitmap == null) {
                cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }

            // The layout is drawn into the bitmap without the matrix; only the bitmap is drawn
            // through it.
            super.draw(new Canvas(cachedBitmap));

            Paint paint = null;
            if (alpha != 1) {
                paint = new Paint();
                // Alpha 0.5 gives (int) (255 * 0.5) = 127; an alpha of exactly 1 draws with no
                // paint, fully opaque.
                paint.setAlpha((int) (0xFF * alpha));
            }
            canvas.drawBitmap(cachedBitmap, 0, 0, paint);
        }
    }

    @Override
    public final void show() {
        // nothing to do
    }

    @Override
    public final void hide() {
        // nothing to do
    }

    @Override
    public final int getStackState() {
        // GONE sends updateVisibility to hideView, which only calls the empty hide(), so the stack
        // never changes this view's visibility.
        return GONE;
    }
}
