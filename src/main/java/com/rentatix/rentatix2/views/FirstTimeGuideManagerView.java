package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.PrefsCommitter;
import com.rentatix.rentatix.help.LocalFileContentProvider;
import com.rentatix.rentatix.interfaces.StackableView;

/**
 * Overlay hosting a local WebView guide. Each guide's count is stored in "rentatixPrefs" under
 * "rentatixUsedFirst_" plus the guide name.
 */
public class FirstTimeGuideManagerView extends RelativeLayout implements StackableView {
	// Guide is shown and available for a maximum number of uses
	private static final int guideLimit = 10;

	// Location of guides on device
	private final String guideUrlBase = LocalFileContentProvider.BASE_URI + "/guide/";

	// Current visibility, gone until a guide is shown
	int visibilityState = View.GONE;

	// WebView of guide
	private WebView webView;

	// Fade-out animation
	AlphaAnimation fadeAnimation;

	// Instance of listener
	private final Animation.AnimationListener animationListener = new GuideAnimationListener(this);

	// Listens for page load of guide
	private final WebViewClient webViewClient = new GuideWebViewClient(this);

	public FirstTimeGuideManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimation();
	}

	public FirstTimeGuideManagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnimation();
	}

	private void initAnimation() {
		// Fades from opaque to transparent in 350 ms and keeps the end state. The listener
		// receives the animation events.
		fadeAnimation = new AlphaAnimation(1, 0);
		fadeAnimation.setAnimationListener(animationListener);
		fadeAnimation.setDuration(350);
		fadeAnimation.setFillAfter(true);
		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * A guide shows while its count is below guideLimit. "mainGuide" is also suppressed when
	 * AppConfig.guideVisible is false.
	 */
	public static boolean shouldShowGuide(Context context, String guide) {
		if (AppConfig.guideVisible == false && "mainGuide".equals(guide) == true) {
			return false;
		}
		return context.getSharedPreferences("rentatixPrefs", Context.MODE_PRIVATE).getInt("rentatixUsedFirst_" + guide, 0) < guideLimit;
	}

	public static void commitGuideUsage(String guide, Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("rentatixPrefs", Context.MODE_PRIVATE);
		int count = prefs.getInt("rentatixUsedFirst_" + guide, 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("rentatixUsedFirst_" + guide, count + 1);
		PrefsCommitter.commit(edit);
	}

	/**
	 * Stores 11, above guideLimit, so shouldShowGuide returns false from then on. Counts already
	 * at 10 or more are left as they are.
	 */
	public static void markGuideDismissed(String guide, Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("rentatixPrefs", Context.MODE_PRIVATE);
		String key = "rentatixUsedFirst_" + guide;
		int count = prefs.getInt(key, 0);
		if (count < 10) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt(key, 11);
			PrefsCommitter.commit(edit);
		}
	}

	public final void showGuide(String guide, Context context) {
		visibilityState = View.VISIBLE;
		setScrollContainer(false);
		setHorizontalScrollBarEnabled(false);

		// A new WebView is inflated and added on every call. The context passed in must be an
		// Activity.
		if (webView != null) {
			removeView(webView);
			webView.destroy();
		}
		webView = (WebView) LayoutInflater.from(getContext()).inflate(R.layout.rentatix_first_time_guide_layout, null);

		webView.setWebViewClient(webViewClient);

		final String url = guideUrlBase + guide;

		webView.loadUrl(url);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollContainer(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setOnTouchListener(new GuideTouchListener(this));

		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// Scale relative to a 512 pixel wide page
		final int widthPixels = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		// Example: a 1080 px wide display gives 1080 * 100 / 512 = 210 percent, with integer
		// division.
		webView.setInitialScale(widthPixels * 100 / 512);

		// Add to view
		this.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Show
		show();
	}

	/**
	 * Called once the guide has faded out: the guide leaves the view stack and its WebView is
	 * dropped.
	 */
	final void onGuideClosed() {
		visibilityState = View.GONE;
		if (webView != null) {
			removeView(webView);
			webView.destroy();
			webView = null;
		}
	}

	/**
	 * Reports the state set by showGuide and onGuideClosed; hide() does not change it.
	 */
	@Override
	public final int getStackState() {
		return visibilityState;
	}

	@Override
	public final void hide() {
		// Only the drawing cache is released; the WebView stays attached.
		if (webView != null) {
			webView.destroyDrawingCache();

		}

		setVisibility(View.GONE);
	}

	@Override
	public final void show() {
		setVisibility(View.VISIBLE);
	}
}
