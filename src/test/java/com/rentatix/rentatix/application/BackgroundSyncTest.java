package com.rentatix.rentatix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.rentatix.rentatix.AugmentationSource;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AddAuraAction;
import com.rentatix.rentatix.actions.AppDriver;
import com.rentatix.rentatix.actions.AugmentationAddAction;
import com.rentatix.rentatix.actions.EventSubscribeAction;
import com.rentatix.rentatix.actions.EventUploadAction;
import com.rentatix.rentatix.actions.NearbyAurasAction2;
import com.rentatix.rentatix.actions.WorldCreateAction;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent2;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.repository.ChannelFlags;
import com.rentatix.rentatix.repository.DatabaseManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Rule;

/** Background sync (AuraSyncManager, LocationTracker, event upload) after the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {
	@Rule
	public final AppReset appReset = new AppReset();

	/** The two singletons outlive a test's app (static state is shared under mvn): none is left to the next test. */
	@Before
	@After
	public void stopServices() {
		AuraSyncManager.stop();
		LocationTracker.stop();
	}

	/** A new aura on the server reaches the local database by the aura sync; the channel sync stores the user's channel. */
	@Test
	public void syncFillsDatabase() throws Exception {
		DataManager dm = AppDriver.boot();
		String worldId = AppDriver.run(cb -> new WorldCreateAction("poster", null, new ImageUpload(AppDriver.picture(64, 48)), cb));
		Overlay overlay = AppDriver.run(cb -> new AugmentationAddAction("https://videos.example/v.mp4", "clip",
				new ImageUpload(AppDriver.picture(64, 48)), cb));
		String auraId = AppDriver.run(cb -> new AddAuraAction(overlay, "Poster aura", worldId, null, ChannelPrivacy.PUBLIC,
				new double[9], cb));
		DatabaseManager db = dm.getRepository();

		AuraSyncManager.start();
		AppDriver.waitFor(() -> ids(db).contains(auraId));

		LocationTracker.start();
		AppDriver.waitFor(() -> !query(db, ChannelFlags.MY).isEmpty());
		List<?> mine = query(db, ChannelFlags.MY);
		assertEquals(1, mine.size());
		assertEquals(dm.getSessionManager().getUserId(), ((Channel) mine.get(0)).getCreatorId());
	}

	/** A stopped channel sync hears no more locations or logons: after a restart only the new one listens. */
	@Test
	public void stoppedLocationTrackerListensNoMore() throws Exception {
		DataManager dm = AppDriver.boot();
		LocationTracker.start();
		AppReset.awaitIdle();
		LocationTracker.stop();
		LocationTracker.start();
		assertEquals(1, listening(dm.getEventRouter(), LocationTracker.class));
		Field logonEvents = dm.getSessionManager().getClass().getDeclaredField("logonEvents");
		logonEvents.setAccessible(true);
		assertEquals(1, listening(logonEvents.get(dm.getSessionManager()), SessionLogonListener.class));
	}

	private static int listening(Object owner, Class<?> type) throws Exception {
		Field listeners = owner.getClass().getDeclaredField("listeners");
		listeners.setAccessible(true);
		int count = 0;
		for (Object listener : (List<?>) listeners.get(owner)) {
			count += type.isInstance(listener) ? 1 : 0;
		}
		return count;
	}

	/** Usage and error events recorded locally are uploaded and then removed from the database. */
	@Test
	public void eventsUploadAndAreRemovedLocally() throws Exception {
		DataManager dm = AppDriver.boot();
		DatabaseManager db = dm.getRepository();
		dm.execute(new EventSubscribeAction(new AugmentationSource(0, 7, "opened", "s1", "u1", "r1")));
		dm.execute(new EventSubscribeAction(new AugmentationEvent2(42, "tracker failed", "s1", "u1", "r1")));
		AppDriver.waitFor(() -> events(db, false).size() == 1 && events(db, true).size() == 1);

		dm.execute(new EventUploadAction());
		AppDriver.waitFor(() -> events(db, false).isEmpty() && events(db, true).isEmpty());
	}

	/** An out-of-memory failure of the nearby request is retried at once with the small batch; other failures end the cycle. */
	@Test
	public void outOfMemoryRetriesWithSmallerBatch() throws Exception {
		DataManager dm = AppDriver.boot();
		shadowOf((ActivityManager) dm.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(64);
		AuraSyncManager sync = AuraSyncManager.instance;
		AppDriver.waitFor(() -> !sync.syncInProgress);

		synchronized (sync) {
			sync.syncInProgress = true;
			sync.syncLock.lock();
			AuraSyncManager.startSyncIfReady(sync, false);
			sync.syncLock.unlock();
			assertEquals(20, limit(sync));
			// stands for the failure of this request: it must not deliver later, after stop()
			sync.currentAction.cancel();
			sync.auraListListener.onFailed(null, AppDriver.error(R.string.rentatix_out_of_memory_error));
			assertEquals(5, limit(sync));
			assertEquals(1, sync.retryCount);
			assertTrue(sync.syncInProgress);

			sync.auraListListener.onFailed(null, AppDriver.error(R.string.rentatix_networkError));
			assertFalse(sync.syncInProgress);
			assertEquals(0, sync.retryCount);
		}
	}

	private static int limit(AuraSyncManager sync) throws Exception {
		Field limit = NearbyAurasAction2.class.getDeclaredField("limit");
		limit.setAccessible(true);
		return limit.getInt(sync.currentAction);
	}

	private static List<String> ids(DatabaseManager db) {
		List<?> auras = query(db, null);
		List<String> ids = new java.util.ArrayList<String>();
		for (Object aura : auras) {
			ids.add(((Aura) aura).getUuid());
		}
		return ids;
	}

	/** All auras (flags null) or the channels of a list. */
	private static List<?> query(DatabaseManager db, ChannelFlags flags) {
		try {
			return (List<?>) AppDriver.query(cb -> {
				if (flags == null) {
					db.getAllAuras(cb);
				} else {
					db.getChannelsByFlags(flags, cb);
				}
			});
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<?> events(DatabaseManager db, boolean errors) {
		try {
			return (List<?>) AppDriver.query(cb -> {
				if (errors) {
					db.loadAuraStats(cb);
				} else {
					db.loadActiveAuras(cb);
				}
			});
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
