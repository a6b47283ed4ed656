package com.rentatix.rentatix.trackingar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentatix.rentatix2.TrackingSupport;
import com.rentatix.server.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebActivityTest {
	@Rule
	public final AppReset appReset = new AppReset();

	@Before
	public void setUp() throws Exception {
		TrackingSupport.prepareDevice();
	}

	/**
	 * Runs the activity through setup, which creates, starts and resumes it, then returns the
	 * shadow of its webView field, which records the last load.
	 */
	static ShadowWebView open(final String url) {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("webUrl", url);
		final WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		return shadowOf(activity.webView);
	}

	@Test
	public void pageLoadsWithTheUsersTrackIdAndPdfsThroughTheViewer() throws Exception {
		ApiStandIn.start();
		TrackingSupport.logOn();
		ShadowWebView web = open("http://example.org/page");
		assertEquals("http://example.org/page", web.getLastLoadedUrl());
		// The header must be exactly 40 lowercase hex characters.
		assertTrue(web.getLastAdditionalHttpHeaders().get("X-RENTATIX-USER-TRACK-ID").matches("[0-9a-f]{40}"));
		web = open("https://example.org/doc.pdf");
		// Within the url parameter, ":" becomes %3A and "/" becomes %2F.
		assertEquals("https://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fexample.org%2Fdoc.pdf", web.getLastLoadedUrl());
	}
}
