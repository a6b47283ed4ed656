/*
 * Robolectric tests for FirstTimeGuideManagerView and TooltipManager, in three parts. The first
 * counts how many times a guide may show: uses are kept in the rentatixPrefs shared preferences,
 * and AppConfig.guideVisible gates the main guide. The second reads the guide pages served by
 * LocalFileContentProvider and checks the guideapp:ok link that fades the guide out. The third
 * checks the help overlay, which opens tooltips only for visible views and calls onClose once per
 * close.
 */
package com.rentatix.rentatix2.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.help.LocalFileContentProvider;
import com.rentatix.rentatix2.TooltipManager;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** First-time guides (use counting, the pages, closing on OK) and the help overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GuideAndHelpTest {
	@Rule
	public final AppReset appReset = new AppReset();

	@Test
	public void aGuideShowsForTenUsesOrUntilDismissed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppConfig.guideVisible = true;
		// Each check passes and then commitGuideUsage records one use; after ten recorded uses the
		// eleventh check must fail.
		for (int use = 0; use < 10; use++) {
			assertTrue(FirstTimeGuideManagerView.shouldShowGuide(activity, "createGuide"));
			FirstTimeGuideManagerView.commitGuideUsage("createGuide", activity);
		}
		assertFalse(FirstTimeGuideManagerView.shouldShowGuide(activity, "createGuide"));

		assertTrue(FirstTimeGuideManagerView.shouldShowGuide(activity, "mainGuide"));
		FirstTimeGuideManagerView.markGuideDismissed("mainGuide", activity);
		assertFalse(FirstTimeGuideManagerView.shouldShowGuide(activity, "mainGuide"));

		// The configuration can hide the main guide, never the create guide.
		AppConfig.guideVisible = false;
		// Clearing stored uses and dismissals leaves the flag as the only cause: the main guide
		// stays hidden, while the create guide, used ten times above, shows again.
		activity.getSharedPreferences("rentatixPrefs", 0).edit().clear().commit();
		assertFalse(FirstTimeGuideManagerView.shouldShowGuide(activity, "mainGuide"));
		assertTrue(FirstTimeGuideManagerView.shouldShowGuide(activity, "createGuide"));
		// Restored because guideVisible is a static field that outlives this test.
		AppConfig.guideVisible = true;
	}

	@Test
	public void theGuidePageIsServedAndItsOkLinkClosesTheGuide() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (String page : new String[] { "view-2.html", "create-1.html", "create-2.html", "create-3.html" }) {
			// Each page is read through the content resolver at the provider's URI and must hold
			// the OK link; the page name labels a failing assertion.
			String html = IOUtils.toString(activity.getContentResolver().openInputStream(
					Uri.parse(LocalFileContentProvider.BASE_URI + "/guide/" + page)), "UTF-8");
			assertTrue(page, html.contains("href=\"guideapp:ok\""));
		}

		FirstTimeGuideManagerView guide = new FirstTimeGuideManagerView(activity,
				Robolectric.buildAttributeSet().build());
		activity.setContentView(guide);
		guide.showGuide("view-2.html", activity);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertEquals(View.VISIBLE, guide.getStackState());
		// showGuide puts a WebView at child 0 and loads the page from the same provider URI.
		WebView web = (WebView) guide.getChildAt(0);
		assertEquals(LocalFileContentProvider.BASE_URI + "/guide/view-2.html",
				org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());

		// Other links load as usual; the OK link fades the guide out and drops it from the stack.
		assertFalse(org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/"));
		// true means the guide consumes guideapp:ok instead of loading it, while false for the
		// ordinary URL leaves loading to the WebView.
		assertTrue(org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "guideapp:ok"));
		// One second of looper time lets the fade-out finish before the guide is checked as GONE
		// and emptied.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, guide.getVisibility());
		assertEquals(View.GONE, guide.getStackState());
		assertEquals(0, guide.getChildCount());
	}

	@Test
	public void theHelpToggleOpensTheTooltipsOfVisibleViewsAndClosingTellsIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout screen = new FrameLayout(activity);
		Button shown = new Button(activity);
		Button hidden = new Button(activity);
		// The hidden button still gets a tooltip, yet the overlay must show just one child, so
		// only the visible button's tooltip opens.
		hidden.setVisibility(View.GONE);
		screen.addView(shown);
		screen.addView(hidden);
		activity.setContentView(screen);
		AtomicInteger actions = new AtomicInteger();
		AtomicInteger closes = new AtomicInteger();
		TooltipManager.getInstance(activity).addTooltip(R.string.rentatix_tooltip_auras_title, R.string.rentatix_tooltip_auras_content, hidden, 505);
		TooltipManager.getInstance(activity).addTooltipWithAction(R.string.rentatix_tooltip_viewfinder_title,
				R.string.rentatix_tooltip_viewfinder_content, shown, -1, actions::incrementAndGet);
		// Every name is the same per-activity overlay.
		assertTrue(TooltipManager.getHelp(activity) == TooltipManager.forActivity(activity));
		TooltipManager.getHelp(activity).setOnClose(closes::incrementAndGet);

		TooltipManager.getHelpScreen(activity).show();
		// The open overlay is taken as the last child of the window's decor view; it is null when
		// nothing is showing, which makes the next assertion fail.
		ViewGroup overlay = TooltipManager.getInstance(activity).isShowing()
				? (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(
						((ViewGroup) activity.getWindow().getDecorView()).getChildCount() - 1)
				: null;
		assertEquals(1, overlay.getChildCount());
		// A tap on the overlay itself closes it: onClose runs once and the tooltip's action does
		// not.
		overlay.performClick();
		assertFalse(TooltipManager.getInstance(activity).isShowing());
		assertEquals(1, closes.get());
		assertEquals(0, actions.get());

		// A tooltip with an action closes the overlay and runs it; pausing closes an open overlay.
		TooltipManager.getInstance(activity).start();
		overlay.getChildAt(0);
		// start adds a new overlay, so it is fetched again from the decor view; its child 0 is the
		// visible button's tooltip.
		ViewGroup again = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(
				((ViewGroup) activity.getWindow().getDecorView()).getChildCount() - 1);
		again.getChildAt(0).performClick();
		assertEquals(1, actions.get());
		assertEquals(2, closes.get());
		TooltipManager.getInstance(activity).start();
		TooltipManager.getInstance(activity).hideTooltips();
		// The second hideTooltips finds nothing open, so closes rises from 2 to 3 only once.
		TooltipManager.getInstance(activity).hideTooltips();
		assertEquals(3, closes.get());
	}
}
