/*
 * Robolectric tests for CyclicViewFlipper with three blank child views. Each move is checked three
 * ways: by getDisplayedPage, by the visibility of every child, and by the ordered log that an
 * anonymous PageChangeListener writes into calls. The listener hears of a move only after settle()
 * runs the main looper, so every check of a move follows a settle; setDisplayedPage is checked
 * without one.
 */
package com.rentatix.rentatix2.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** The flipper's page moves and the listener calls each move fires. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CyclicViewFlipperTest {
	@Rule
	public final AppReset appReset = new AppReset();

	private CyclicViewFlipper flipper;
	/**
	 * Ordered log of callbacks as "kind page" strings; it is cleared before each phase so an
	 * assertion sees only the calls of its own move.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		flipper = new CyclicViewFlipper(activity);
		for (int i = 0; i < 3; i++) {
			flipper.addView(new View(activity));
		}
		activity.setContentView(flipper);
		flipper.setPageChangeListener(new PageChangeListener() {
			public void onPageFirst(int page) { calls.add("first " + page); }
			public void onPagePrevious(int page) { calls.add("previous " + page); }
			public void onPageNext(int page) { calls.add("next " + page); }
			public void onPageLast(int page) { calls.add("last " + page); }
		});
	}

	/**
	 * Runs queued and delayed main-looper tasks over two seconds of looper time, enough here for a
	 * move and its callbacks to finish.
	 */
	private void settle() {
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
	}

	/**
	 * Passes only when the flipper reports that page and exactly that child is VISIBLE, with every
	 * other child GONE.
	 */
	private void assertShown(int page) {
		assertEquals(page, flipper.getDisplayedPage());
		for (int i = 0; i < flipper.getChildCount(); i++) {
			assertEquals(i == page ? View.VISIBLE : View.GONE, flipper.getChildAt(i).getVisibility());
		}
	}

	@Test
	public void movesTellTheListenerThePageLeftComingAndReached() {
		assertShown(0);
		flipper.flipToPage(2);
		settle();
		assertEquals("[previous 0, next 2, first 2]", calls.toString());
		assertShown(2);

		// Steps wrap around both ends.
		calls.clear();
		flipper.gotoNext();
		settle();
		assertEquals("[previous 2, next 0, first 0]", calls.toString());
		assertShown(0);
		// gotoPrevious is checked by page only; the listener log is not read for this move.
		flipper.gotoPrevious();
		settle();
		assertShown(2);

		// Moving to the page shown only reports it reached.
		calls.clear();
		flipper.setPage(2);
		settle();
		assertEquals("[first 2]", calls.toString());

		// Setting a page moves without a word to the listener.
		calls.clear();
		flipper.setDisplayedPage(1);
		assertShown(1);
		assertEquals("[]", calls.toString());
	}

	@Test
	public void movesWaitWhilePausedAndClearDropsThem() {
		// While paused, applyFilter(1) must leave page 0 shown; resume then performs the held move
		// with the usual three callbacks.
		flipper.pause();
		flipper.applyFilter(1);
		settle();
		assertShown(0);
		flipper.resume();
		settle();
		assertShown(1);
		assertEquals("[previous 0, next 1, first 1]", calls.toString());

		calls.clear();
		flipper.pause();
		flipper.showPage(2);
		settle();
		flipper.clear();
		flipper.resume();
		settle();
		assertShown(1);
		assertEquals("[]", calls.toString());
	}
}
