/*
 * Runs Robolectric tests of the organizer's Find tab against server data seeded once per class
 * through ServerSeed. A shared name suffix limits each search to this run's channel and aura.
 * Helpers open the tab, type into the search box and press Enter, and read rows from the result
 * list's adapter. Waits go through OrgTestSupport.awaitTicking, so delayed posts on the main
 * looper run. One test covers text search with filters, likes and a tap to channel info; the other
 * searches by place and follows a map pin's balloon to the channel.
 */
package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.views.FindResultView;
import com.rentatix.natives.ShadowGeocoderPlaces;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** The Find tab: text search under each filter with likes, and search by location. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
	@Rule
	public final AppReset appReset = new AppReset();

	/**
	 * Shared by every test in the class; set once in seed and used both in the seeded names and as
	 * search text.
	 */
	private static String suffix;

	/** Server data: channel "Harbour Lights <n>" liked once, with aura "Harbour Tour <n>" at Harbourside. */
	@BeforeClass
	public static void seed() throws Exception {
		// Makes the seeded names unique to this run, so a search for the suffix alone matches
		// exactly the two items the first test counts.
		suffix = Long.toString(System.nanoTime());
		// A guest (null name) owns the channel and the aura.
		ServerSeed owner = ServerSeed.user(null);
		String channel = owner.channel("Harbour Lights " + suffix);
		// A second, separate guest gives the channel the one like the rows are expected to show.
		ServerSeed.user(null).like(channel);
		// 51.5005, -2.6005 lies near the point the second test geocodes Harbourside to (51.5,
		// -2.6).
		owner.aura("Harbour Tour " + suffix, channel, 51.5005, -2.6005);
	}

	/**
	 * Advances the main looper clock 100 ms a step for at most 200 steps, then fails with "timed
	 * out" if the condition still does not hold.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		OrgTestSupport.awaitTicking(condition);
	}

	/** The app's start, then the organizer opened on the Find tab (a "TabFrom" of 4xx). */
	private static FindActivity openFindTab(int tabFrom) throws Exception {
		OrgTestSupport.startApp();
		com.rentatix.rentatix.application.AppConfig.searchAllowed = true;
		FindTab tab = OrgTestSupport.openTab(tabFrom, "Find", FindTab.class);
		// The Find tab is a tab group; the search screen is its current local activity.
		return (FindActivity) tab.getLocalActivityManager().getCurrentActivity();
	}

	private static ListView list(FindActivity find) {
		return (ListView) find.findViewById(R.id.rentatix_searchListView);
	}

	private static void search(FindActivity find, String text) {
		// The box is located by position: the first child of the view that holds viewToggle, so a
		// layout that moves it breaks this cast.
		EditText box = findBox(find);
		box.setText(text);
		// Only an Enter key-down is sent; the tests rely on that alone to start the search.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private static EditText findBox(FindActivity find) {
		android.view.ViewGroup header = (android.view.ViewGroup) find.viewToggle.getParent();
		return (EditText) header.getChildAt(0);
	}

	private static FindResultView row(FindActivity find, int position) {
		// Builds a fresh row from the adapter, with no view to reuse, instead of reading the
		// list's laid-out children.
		return (FindResultView) list(find).getAdapter().getView(position, null, list(find));
	}

	@Test
	public void textSearchListsAurasAndChannelsUnderEachFilterWithLikesAndATapOpensTheChannel() throws Exception {
		FindActivity find = openFindTab(410);
		// Before any search, the status line shows the search prompt.
		assertEquals(find.getString(R.string.rentatix_search_rentatix), find.statusText.getText().toString());
		// The suffix after other text matches nothing seeded, so the no-results message is
		// expected.
		search(find, "nothing" + suffix);
		waitFor(() -> find.statusText.getText().toString().equals(find.getString(R.string.rentatix_search_no_results)));
		search(find, suffix);
		// Two results: the channel and the aura, both named with the suffix.
		waitFor(() -> list(find).getAdapter().getCount() == 2);
		// The likes arrive after the list, one request for the channel's row and one for the aura's.
		waitFor(() -> {
			for (int i = 0; i < 2; i++) {
				FindResultView r = row(find, i);
				TextView likes = (TextView) r.findViewById(R.id.rentatix_find_no_likes);
				if (!likes.getText().toString().equals(find.getString(R.string.rentatix_single_like, 1))) {
					return false;
				}
			}
			return true;
		});

		// The filter applies at once: the count is checked with no wait, and only the aura is
		// left.
		find.findViewById(R.id.rentatix_find_filter_auras).performClick();
		assertEquals(1, list(find).getAdapter().getCount());
		assertEquals("Harbour Tour " + suffix, ((TextView) row(find, 0).findViewById(R.id.rentatix_findResultName)).getText().toString());
		find.findViewById(R.id.rentatix_find_filter_channels).performClick();
		assertEquals(1, list(find).getAdapter().getCount());
		FindResultView channelRow = row(find, 0);
		assertEquals("Harbour Lights " + suffix, ((TextView) channelRow.findViewById(R.id.rentatix_findResultName)).getText().toString());
		assertEquals(find.getString(R.string.rentatix_single_like, 1), ((TextView) channelRow.findViewById(R.id.rentatix_find_no_likes)).getText().toString());
		// Bound again with its icon shown, as a refresh of the list rebinds it, the row keeps its name.
		channelRow.setIcon(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
		// Passing channelRow as the view to reuse rebinds that same view in place.
		list(find).getAdapter().getView(0, channelRow, list(find));
		assertEquals("Harbour Lights " + suffix, ((TextView) channelRow.findViewById(R.id.rentatix_findResultName)).getText().toString());

		channelRow.performClick();
		// The channel opens in the same tab group as Find, so it becomes the parent's current
		// activity.
		android.app.Activity top = ((FindTab) find.getParent()).getLocalActivityManager().getCurrentActivity();
		assertTrue(top instanceof ChannelInfoActivity);
	}

	@Test
	public void searchByPlaceShowsTheAurasThereAsPinsAndTheBalloonLinksToTheChannel() throws Exception {
		FindActivity find = openFindTab(410);
		// Flips the search panel to page 1, the search by place.
		find.viewToggle.performClick();
		waitFor(() -> find.searchPanel.flipper.getDisplayedPage() == 1);
		LocationSearchActivity map = (LocationSearchActivity) find.getLocalActivityManager().getActivity("bylocationactivity");
		// Registered before the search so the text "Harbourside" resolves to 51.5, -2.6.
		ShadowGeocoderPlaces.addPlace("Harbourside", 51.5, -2.6);
		search(find, "Harbourside");
		// The map's first overlay holds the pins; one pin is the seeded aura.
		AuraItemizedOverlay pins = (AuraItemizedOverlay) map.resultsView.getOverlays().get(0);
		waitFor(() -> pins.size() == 1);
		assertEquals(View.VISIBLE, map.resultsView.getVisibility());

		// A tap on the pin shows its balloon, whose channel link opens channel info in the Find tab.
		AuraOverlayItem pin = (AuraOverlayItem) pins.createItem(0);
		// 51.5005 × 1,000,000 = 51500500, the seeded latitude in microdegrees.
		assertEquals(51500500, pin.getPoint().getLatitudeE6());
		android.graphics.Point at = map.resultsView.toPixels(pin.getPoint());
		long t = android.os.SystemClock.uptimeMillis();
		// A down and an up 50 ms apart, 5 px above the pin's point, make one tap.
		map.resultsView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at.x, at.y - 5, 0));
		map.resultsView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, at.x, at.y - 5, 0));
		// The balloon is read as the map's last child.
		MapBalloonView balloon = (MapBalloonView) map.resultsView.getChildAt(map.resultsView.getChildCount() - 1);
		assertEquals("Harbour Tour " + suffix, ((TextView) balloon.findViewById(R.id.rentatix_map_balloon_heading)).getText().toString());
		balloon.findViewById(R.id.rentatix_map_balloon_channel_link).performClick();
		ChannelInfoActivity info = (ChannelInfoActivity) ((FindTab) find.getParent()).getLocalActivityManager().getCurrentActivity();
		// Channel info loads its channel in the background; wait for it before reading the name.
		waitFor(() -> info.channel != null);
		assertEquals("Harbour Lights " + suffix, info.channel.getName());
	}
}
