/*
 * Exercises channel screens against the test server: the owner's controls, privacy change and
 * share link; another user following, liking and then seeing the channel in the Following list;
 * deleting a channel; and repeated follow toggles from the info screen and from the featured
 * filter. bumpRevision changes a channel on the server behind the app's back, so the next change
 * is sent with an outdated revision and must be retried. The waits poll conditions such as an
 * action field going null together with the expected local state.
 */
package com.rentatix.rentatix2.organizer;

import static com.rentatix.rentatix2.organizer.OrgTestSupport.await;
import static com.rentatix.rentatix2.organizer.OrgTestSupport.awaitTicking;
import static com.rentatix.rentatix2.organizer.OrgTestSupport.createChannel;
import static com.rentatix.rentatix2.organizer.OrgTestSupport.myChannel;
import static com.rentatix.rentatix2.organizer.OrgTestSupport.openChannelInfo;
import static com.rentatix.rentatix2.organizer.OrgTestSupport.register;
import static com.rentatix.rentatix2.organizer.OrgTestSupport.tapCell;
import static com.rentatix.rentatix2.organizer.OrgTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.TrackingSupport;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** Channel info, following list, channel delete, create channel. */
@RunWith(RobolectricTestRunner.class)
public class ChannelInfoTest {
	@Rule
	public final AppReset appReset = new AppReset();

	@Before
	public void setUp() throws Exception {
		OrgTestSupport.startApp();
	}

	static int visibility(ChannelInfoActivity info, int id) {
		return info.findViewById(id).getVisibility();
	}

	/** Moves the channel's revision on the server, as the user's other phone does, so the local one is stale. */
	static void bumpRevision(Channel channel) throws Exception {
		final String reply = TrackingSupport.post("/phone/channels/changePrivacy", "channelId="
				+ channel.getChannelId() + "&channelRev=" + channel.getRevision() + "&privacy=" + channel.getPrivacy().getValue(),
				DataManager.getInstance().getPreferences().getString("AccessToken", null));
		assertTrue(reply, !reply.contains(channel.getRevision()));
	}

	@Test
	public void ownerSeesOwnerControlsChangesPrivacyAndShares() throws Exception {
		register("secret1");
		final Channel channel = createChannel("Owned channel", true);
		// Passing true to createChannel gives a public channel, which the owner then makes private
		// below.
		assertEquals(ChannelPrivacy.PUBLIC, channel.getPrivacy());
		final Bundle extras = new Bundle();
		extras.putParcelable("channel", channel);
		final ChannelInfoActivity info = openChannelInfo(extras);
		// channelAurasAction going null means the channel's auras have loaded, and only then are
		// the owner controls checked.
		await(() -> info.channelAurasAction == null);
		assertTrue(info.aurasLoaded);
		assertEquals(View.VISIBLE, visibility(info, R.id.channel_info_edit));
		assertEquals(View.VISIBLE, visibility(info, R.id.channel_info_add));
		assertEquals(View.VISIBLE, visibility(info, R.id.channel_public_private));
		assertEquals(View.GONE, visibility(info, R.id.channel_info_subscribe));

		// A stale revision is refetched and the privacy change retried.
		bumpRevision(info.channel);
		info.publicPrivateToggle.setChecked(false);
		// The first privacy request carries the stale revision, so this waits for the refetch and
		// retry, then checks the server's copy through myChannel.
		await(() -> info.privacyAction == null && info.channel.getPrivacy() == ChannelPrivacy.PRIVATE);
		assertEquals(ChannelPrivacy.PRIVATE, myChannel("Owned channel").getPrivacy());

		info.shareButton.performClick();
		// Dialog id 20 is the share dialog opened by the share button. Its e-mail button fetches
		// the link and then starts an activity whose extras carry the "/subscribe/<channelId>"
		// path.
		final Dialog share = shadowOf((android.app.Activity) info).getDialogById(20);
		share.findViewById(R.id.rentatix_shareEmailButton).performClick();
		await(() -> info.shareLinkAction == null);
		final Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(sent);
		assertTrue(String.valueOf(sent.getExtras()), String.valueOf(sent.getExtras()).contains("/subscribe/" + channel.getChannelId()));
	}

	@Test
	public void otherUserFollowsAndLikesThenSeesItInFollowing() throws Exception {
		register("secret1");
		final String id = createChannel("Followed channel", true).getChannelId();
		OrgTestSupport.logout();
		register("secret2");
		final Bundle extras = new Bundle();
		// Given only "channelUID", the screen fetches the channel itself. likeButton being set is
		// the sign that loading has finished.
		extras.putString("channelUID", id);
		final ChannelInfoActivity info = openChannelInfo(extras);
		await(() -> info.likeButton != null);
		assertEquals(View.GONE, visibility(info, R.id.channel_info_edit));
		assertEquals(View.GONE, visibility(info, R.id.channel_public_private));
		final Button follow = (Button) info.findViewById(R.id.channel_info_subscribe);
		assertEquals(View.VISIBLE, follow.getVisibility());
		follow.performClick();
		// Waiting for both the finished action and the subscribed flag avoids reading the button
		// text before the server has answered.
		await(() -> info.followAction == null && info.subscribed);
		assertEquals(info.getString(R.string.rentatix_Following), follow.getText().toString());
		info.likeButton.performClick();
		await(() -> info.likeAction == null && info.likeCountAction == null);
		assertEquals(info.getString(R.string.rentatix_liked_this), info.likeButton.getText().toString());

		final MeActivity me = OrgTestSupport.openMe(510);
		// The Following list must hold exactly the one followed channel.
		await(() -> me.followingList.getAdapter() != null && me.followingList.getAdapter().getCount() == 1);
		assertEquals(id, ((Channel) me.followingList.getAdapter().getItem(0)).getChannelId());
	}

	@Test
	public void deletingAChannelWithAStaleRevisionRetries() throws Exception {
		register("secret1");
		createChannel("Doomed channel", false);
		final MeActivity me = OrgTestSupport.openMe(522);
		// The owner's grid shows exactly one channel, the one just created, and this is the copy
		// whose revision is made stale.
		await(() -> me.myAurasGrid.getAdapter() != null && me.myAurasGrid.getAdapter().getCount() == 1);
		final Channel shown = (Channel) me.myAurasGrid.getAdapter().getItem(0);
		bumpRevision(shown);
		me.myAurasGrid.showOverlays(true);
		final View cell = me.myAurasGrid.getAdapter().getView(0, null, me.myAurasGrid);
		((android.view.ViewGroup) cell).getChildAt(2).performClick();
		OrgTestSupport.clickButton(ShadowDialog.getLatestDialog(), me.getString(android.R.string.ok));
		await(() -> me.removeChannelAction == null);
		// After the retry the grid is empty and myChannel no longer finds the channel, so the
		// delete reached the server.
		assertEquals(0, me.myAurasGrid.getAdapter().getCount());
		assertEquals(null, myChannel("Doomed channel"));
	}

	@Test
	public void followUnfollowFollowOnOneScreenReachesTheServerEachTime() throws Exception {
		// The channel is seeded on the server with no logged-in user, then fetched once so the
		// repository holds a local record before toggling.
		final String id = ServerSeed.user(null).channel("Toggled channel");
		final OrgTestSupport.Result<Channel> stored = new OrgTestSupport.Result<Channel>();
		DataManager.getInstance().execute(new com.rentatix.rentatix.actions.FetchChannelAction(id, stored));
		stored.await();
		final Bundle extras = new Bundle();
		extras.putString("channelUID", id);
		final ChannelInfoActivity info = openChannelInfo(extras);
		await(() -> info.likeButton != null);
		final Button follow = (Button) info.findViewById(R.id.channel_info_subscribe);
		// Four clicks alternate follow and unfollow. Each one must be finished before the next
		// starts, or the toggle state would drift.
		for (final boolean want : new boolean[] { true, false, true, false }) {
			follow.performClick();
			await(() -> info.followAction == null && info.subscribed == want);
			// the local record changes only once the server has accepted the change
			final Channel local = (Channel) com.rentatix.rentatix.actions.AppDriver.query(
					cb -> DataManager.getInstance().getRepository().getChannel(id, cb));
			// The repository is read after each toggle, and its server-subscribed flag must
			// already match the wanted state.
			assertEquals(want, local.isServerSubscribed());
		}
	}

	@Test
	public void followUnfollowFollowFromAFeaturedChannelReachesTheServerEachTime() throws Exception {
		// The random suffix keeps the name unique among featured channels that other tests may
		// have left on the server.
		final String name = "Featured " + UUID.randomUUID().toString().substring(0, 8);
		final String id = ServerSeed.user(null).channel(name);
		// the sync that follows the logon stores the featured channels
		register("secret1");
		// Waits for the sync started by the logon, so the featured channels are stored before the
		// tab opens.
		AppReset.awaitIdle();
		final AurasTab tab = OrgTestSupport.openTab(0, "Auras", AurasTab.class);
		final AurasActivity auras = (AurasActivity) tab.getLocalActivityManager().getCurrentActivity();
		auras.findViewById(R.id.rentatix_filter_featured).performClick();
		// The grid fills as the looper ticks, so awaitTicking is used instead of await until the
		// named cell exists.
		awaitTicking(() -> withText(auras.channelsGridView, name) != null);
		// The user taps the channel's cell, then the info button of the details panel it opens.
		tapCell(withText(auras.channelsGridView, name));
		awaitTicking(() -> auras.channelsGridView.findViewById(R.id.rentatix_channeldetails_cinfo_button) != null);
		auras.channelsGridView.findViewById(R.id.rentatix_channeldetails_cinfo_button).performClick();
		// The info screen opens inside the tab's activity manager, not as a started activity, so
		// it is read from there.
		final ChannelInfoActivity info = (ChannelInfoActivity) tab.getLocalActivityManager().getCurrentActivity();
		await(() -> info.likeButton != null);
		final Button follow = (Button) info.findViewById(R.id.channel_info_subscribe);
		final String token = DataManager.getInstance().getPreferences().getString("AccessToken", null);
		for (final boolean want : new boolean[] { true, false, true }) {
			follow.performClick();
			await(() -> info.followAction == null && info.subscribed == want);
			// Each toggle is checked against the server's own subscribed list, fetched with the
			// session's access token.
			assertEquals(want, TrackingSupport.post("/phone/channels/listSubscribed", "", token).contains(id));
		}
	}
}
