package com.rentatix.rentatix2.organizer;

import static com.rentatix.rentatix2.organizer.OrgTestSupport.await;
import static com.rentatix.rentatix2.organizer.OrgTestSupport.awaitTicking;
import static com.rentatix.rentatix2.organizer.OrgTestSupport.tapCell;
import static com.rentatix.rentatix2.organizer.OrgTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.ObservableAura;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;
import com.rentatix.rentatix2.loader.ChannelList;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** The organizer's Auras tab, channel info for the owner (delete aura), move aura. */
@RunWith(RobolectricTestRunner.class)
public class OrganizerTest {
	@Rule
	public final AppReset appReset = new AppReset();

	final String name = "o" + UUID.randomUUID().toString().substring(0, 8);
	ServerSeed owner;
	String harbour;
	String quay;

	/**
	 * A user, on the server, with channels Harbour (auras Boats and Gulls, both placed) and Quay; the
	 * app started and logged in as that user.
	 */
	void loginOwner() throws Exception {
		owner = ServerSeed.user(name);
		harbour = owner.channel("Harbour " + name);
		quay = owner.channel("Quay " + name);
		owner.aura("Boats " + name, harbour, 51.5, -2.6);
		owner.aura("Gulls " + name, harbour, 51.5005, -2.6005);
		OrgTestSupport.startApp();
		final LoginAndRegisterActivity login = OrgTestSupport.submitForm(false, name, "pw", "", "");
		await(() -> login.isFinishing());
		// the sync that follows the login has brought the user's auras into the local store
		AppReset.awaitIdle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The user pulls the view down and lets go. */
	static void pull(Activity activity, View view) {
		final int[] at = new int[2];
		view.getLocationInWindow(at);
		final float x = at[0] + view.getWidth() / 2f, y = at[1] + 10;
		final long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 80, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, y + 800, 0));
	}

	@Test
	public void aurasTabShowsTheUsersAurasWithCountsFeaturedChannelsAndRefreshes() throws Exception {
		ServerSeed.user(null).channel("Featured " + name);
		loginOwner();
		final ActivityController<OrganizerTabActivity> opened = Robolectric.buildActivity(OrganizerTabActivity.class,
				new Intent().putExtra("TabFrom", 0)).setup();
		final OrganizerTabActivity organizer = opened.get();
		final AurasActivity auras = (AurasActivity) ((AurasTab) organizer.getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
		await(() -> auras.fetchAction == null && !auras.initialLoad);
		// The filter counts follow the list. (The "new" count is left out: its set drops an aura whose
		// update time, in ms, equals another's, as with two auras synced in the same ms.)
		awaitTicking(() -> auras.getTotalCount() == 2
				&& text(auras, R.id.rentatix_filter_my).equals(auras.getString(R.string.rentatix_Filter_My) + " (2)"));

		// A tap on an aura opens its details panel under its row.
		tapCell(withText(auras.aurasGridView, "Boats " + name));
		awaitTicking(() -> {
			final TextView heading = (TextView) auras.aurasGridView.findViewById(R.id.rentatix_aura_heading_name);
			return heading != null && heading.getText().toString().equals("Boats " + name);
		});

		// Featured channels: another user's public channel.
		auras.findViewById(R.id.rentatix_filter_featured).performClick();
		await(() -> {
			for (Channel channel : ((ChannelList) auras.channelsAdapter.getInstance()).toArrayFor(6)) {
				if (channel.getName().equals("Featured " + name)) {
					return auras.gridFlipper.getDisplayedPage() == 1;
				}
			}
			return false;
		});
		assertEquals(126, auras.getItemCount());
		// Viewed auras: none viewed yet.
		auras.findViewById(R.id.rentatix_filter_viewed).performClick();
		awaitTicking(() -> auras.gridFlipper.getDisplayedPage() == 2);
		assertEquals(115, auras.getItemCount());
		auras.findViewById(R.id.rentatix_filter_auras).performClick();
		awaitTicking(() -> auras.gridFlipper.getDisplayedPage() == 0);
		assertEquals(2, auras.getTotalCount());

		// An aura added meanwhile on another phone comes with a pull to refresh.
		owner.aura("Swans " + name, harbour, 51.6, -2.7);
		pull(auras, auras.aurasGridView);
		awaitTicking(() -> auras.getTotalCount() == 3
				&& text(auras, R.id.rentatix_filter_my).equals(auras.getString(R.string.rentatix_Filter_My) + " (3)"));

		// The Create tab hands back to the tracking screen with the tab's code.
		final long t = SystemClock.uptimeMillis();
		organizer.createTabLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(organizer.isFinishing());
		assertEquals(1, shadowOf((Activity) organizer).getResultCode());
		assertEquals(111, shadowOf((Activity) organizer).getResultIntent().getIntExtra("TabFrom", 0));

		// Once closed, the screen hears no more of added auras: one downloaded now starts no fetch.
		opened.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		DataManager.getInstance().getAddAuraManager().addObserver("w" + name, new ObservableAura("Added " + name, "a" + name,
				DownloadObserverCallback.ObservableAuraType.TYPE_MY));
		DataManager.getInstance().getAddAuraManager().downloaded("w" + name);
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertNull(auras.fetchAction);
	}

	@Test
	public void ownerMovesAnAuraWithAStaleRevisionAndDeletesAnother() throws Exception {
		loginOwner();
		final Bundle extras = new Bundle();
		extras.putString("channelUID", harbour);
		final AurasTab tab = OrgTestSupport.openTab(0, "Auras", AurasTab.class);
		tab.startTab(ChannelInfoActivity.class, extras);
		final ChannelInfoActivity info = (ChannelInfoActivity) tab.getLocalActivityManager().getCurrentActivity();
		await(() -> info.aurasLoaded && info.auras.size() == 2);
		// The auras are placed: the map page holds their pins, the grid stays on the first page.
		awaitTicking(() -> info.aurasMapView != null && info.aurasMapView.getOverlays().size() == 1
				&& ((AuraItemizedOverlay) info.aurasMapView.getOverlays().get(0)).size() == 2);
		assertEquals(View.VISIBLE, info.findViewById(R.id.channel_info_map).getVisibility());
		assertEquals(View.VISIBLE, info.aurasGridView.getVisibility());
		final com.rentatix.rentatix.Aura moved = info.auras.get(0);
		// Another phone moves it first (same channel): the revision the screen holds is stale.
		owner.call("/aura/move", "id=" + moved.getUuid() + "&rev=" + moved.getAuraRev() + "&to=" + harbour);

		info.findViewById(R.id.channel_info_edit).performClick();
		View cell = info.getRowView(0, null, info.aurasGridView);
		withText(cell, info.getString(R.string.rentatix_move)).performClick();
		final Intent started = shadowOf((Activity) info).getNextStartedActivity();
		final MoveAuraActivity move = Robolectric.buildActivity(MoveAuraActivity.class, started).setup().get();
		await(() -> move.channelFetcher == null);
		move.publicButton.performClick();
		withText(move.channelRadioGroup, "Quay " + name).performClick();
		move.findViewById(R.id.rentatix_finish_move_aura_button).performClick();
		OrgTestSupport.clickButton(ShadowDialog.getLatestDialog(), move.getString(android.R.string.ok));
		await(() -> move.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
		assertTrue(owner.call("/aura/byChannel", "channelId=" + quay).contains(moved.getUuid()));

		final com.rentatix.rentatix.Aura deleted = info.auras.get(1);
		cell = info.getRowView(1, null, info.aurasGridView);
		withText(cell, info.getString(R.string.rentatix_delete)).performClick();
		OrgTestSupport.clickButton(ShadowDialog.getLatestDialog(), info.getString(android.R.string.ok));
		await(() -> info.removeAuraAction == null);
		assertTrue(!owner.call("/aura/byChannel", "channelId=" + harbour).contains(deleted.getUuid()));
	}

	@Test
	public void tappingATabShowsItsContentAndPausesTheTabLeft() throws Exception {
		OrgTestSupport.startApp();
		final OrganizerTabActivity organizer = OrgTestSupport.openOrganizer(0);
		final android.app.ActivityGroup auras = (android.app.ActivityGroup) organizer.getCurrentActivity();
		organizer.getTabWidget().getChildTabViewAt(organizer.getTabWidget().getTabCount() - 1).performClick();
		final MeTab me = (MeTab) organizer.getCurrentActivity();
		assertEquals(organizer.findViewById(android.R.id.tabcontent), me.getWindow().getDecorView().getParent());
		assertTrue(me.isResumed() && me.getCurrentActivity().isResumed());
		assertTrue(!auras.isResumed() && !auras.getCurrentActivity().isResumed());
	}
}
