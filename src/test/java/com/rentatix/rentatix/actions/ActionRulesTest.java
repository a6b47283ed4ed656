package com.rentatix.rentatix.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.AuraSyncManager;
import com.rentatix.rentatix.application.LocationTracker;
import com.rentatix.rentatix.data.ImageUpload;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** The rules the actions rest on, run through DataManager.execute against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActionRulesTest {
	@Rule
	public final AppReset appReset = new AppReset();

	@After
	public void stopServices() {
		AuraSyncManager.stop();
		LocationTracker.stop();
	}

	/** prepare() refuses bad input: the action ends with actionError before any request. */
	@Test
	public void prepareRefusals() throws Exception {
		AppDriver.boot();
		assertRefused(AppDriver.<Channel>outcome(cb -> new AddChannelAction(null, "", "description", ChannelPrivacy.PUBLIC, cb)));
		assertRefused(AppDriver.<String>outcome(cb -> new AddAuraAction(null, "name", "w1", null, ChannelPrivacy.PUBLIC, new double[8], cb)));
		assertRefused(AppDriver.<String>outcome(cb -> new RemoveAuraAction(null, cb)));
		assertRefused(AppDriver.<Void>outcome(cb -> new LogoutAction(cb)));
	}

	private static void assertRefused(Object outcome) {
		assertTrue(String.valueOf(outcome), outcome instanceof ResourceString);
		assertEquals(R.string.rentatix_actionError, ((ResourceString) outcome).getResId());
	}

	/** A change or removal sent with a stale revision is refused (409); the action refetches and resends once. */
	@Test
	public void staleRevisionIsRefetchedAndRetried() throws Exception {
		AppDriver.boot();
		Channel channel = AppDriver.run(cb -> new AddChannelAction(null, "Walks", "old town", ChannelPrivacy.PUBLIC, cb));
		String staleRev = channel.getRevision();
		AppDriver.<Channel>run(cb -> new ChangeChannelPrivacyAction(channel, ChannelPrivacy.PRIVATE, cb));
		assertTrue(!staleRev.equals(channel.getRevision()));

		// a privacy change from a stale copy: refused, channel refetched, change resent
		Channel staleCopy = new Channel(channel.getChannelId(), staleRev);
		ChangeChannelPrivacyAction[] change = new ChangeChannelPrivacyAction[1];
		Channel changed = AppDriver.run(cb -> change[0] = new ChangeChannelPrivacyAction(staleCopy, ChannelPrivacy.PUBLIC, cb));
		assertTrue(change[0].refetched);
		assertEquals(ChannelPrivacy.PUBLIC, changed.getPrivacy());
		assertTrue(!staleRev.equals(changed.getRevision()));

		// a removal with a stale revision: refused, revision refetched, removal resent
		RemoveChannelAction[] remove = new RemoveChannelAction[1];
		String removed = AppDriver.run(cb -> remove[0] = new RemoveChannelAction(channel.getChannelId(), staleRev, cb));
		assertTrue(remove[0].refetched);
		assertEquals(channel.getChannelId(), removed);
		assertTrue(!staleRev.equals(remove[0].channelRev));
	}

	/** Owned overlays arrive page by page (20 each) until a short page; none is repeated or lost. */
	@Test
	public void ownedOverlaysArePaged() throws Exception {
		AppDriver.boot();
		Set<String> made = new HashSet<String>();
		for (int i = 0; i < 21; i++) {
			ImageUpload image = new ImageUpload(AppDriver.picture(64, 48));
			Overlay overlay = AppDriver.run(cb -> new AugmentationAddAction("https://videos.example/v.mp4", "clip", image, cb));
			made.add(overlay.getId());
		}
		OwnedOverlaysAction[] action = new OwnedOverlaysAction[1];
		List<Overlay> owned = AppDriver.run(cb -> action[0] = new OwnedOverlaysAction(cb));
		Set<String> ids = new HashSet<String>();
		for (Overlay overlay : owned) {
			ids.add(overlay.getId());
		}
		assertEquals(21, owned.size());
		assertEquals(made, ids);
		assertEquals(40, action[0].skip);
	}
}
