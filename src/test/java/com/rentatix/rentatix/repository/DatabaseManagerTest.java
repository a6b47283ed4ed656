/*
 * Runs DatabaseManager against a real SQLite database and checks its answers and listener events.
 * Each call sends its result or error resource id to an Answer, which the test thread waits on.
 * Listener callbacks are posted to the main looper, so Recorder only writes them into the shared
 * events list when events() idles that looper. open() builds a fresh manager and registers one
 * Recorder for both listener kinds, and close() shuts it after each test. The tests cover flag
 * rankings, per-channel state, aura sync from a JSON bundle, queued usage and error records, and
 * failed tasks followed by writes that survive reopening.
 */
package com.rentatix.rentatix.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.rentatix.rentatix.AugmentationSource;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent2;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.HappeningManagerListener;
import com.rentatix.rentatix.request.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.junit.Rule;
import com.rentatix.rentatix.application.AppReset;

/** The local database through DatabaseManager, on Robolectric's SQLite, built from the shipped schema. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest
{
    @Rule
    public final AppReset appReset = new AppReset();

    /**
     * Callback strings in delivery order. Recorder adds to this list and events() drains it; it is
     * filled only when the main looper is idled.
     */
    private final List<String> events = new ArrayList<String>();
    private Context context;
    private DatabaseManager db;

    /** Waits for one answer from the database thread. */
    private static final class Answer implements Callback
    {
        /**
         * A count of one means the first onSuccess or onError releases await(); a second answer to
         * the same Answer is never waited for, so each call needs a new Answer.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written on the callback's thread and read on the test thread once the latch opens.
         */
        volatile Object result;
        /**
         * A string resource id; it stays null while the call succeeds.
         */
        volatile Integer error;

        @Override
        public void onSuccess(final Object r)
        {
            result = r;
            done.countDown();
        }

        @Override
        public void onError(final int resId)
        {
            error = resId;
            done.countDown();
        }

        /**
         * Fails the test after ten seconds instead of hanging. It returns this so a test expecting
         * failure can read error without the success check that get() makes.
         */
        Answer await() throws InterruptedException
        {
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return this;
        }

        /**
         * The failure message includes the resource id. The result may legitimately be null, as
         * for getChannel on an unknown id.
         */
        Object get() throws InterruptedException
        {
            await();
            assertNull("error " + error, error);
            return result;
        }
    }

    /**
     * Non-static so each callback can append to the outer events list. A flag update is formatted
     * from the enum's and the list's toString, for example "RECOMMENDED [c2, c1]".
     */
    private final class Recorder implements ChannelManagerListener, HappeningManagerListener
    {
        public void onChannelAdded(final Channel c) { events.add("added " + c.getId()); }
        public void onChannelRemoved(final Channel c) { events.add("removed " + c.getId()); }
        public void onChannelChanged(final Channel c) { events.add("changed " + c.getId()); }
        public void onChannelFlagsUpdated(final ChannelFlags f, final List<String> ids) { events.add(f + " " + ids); }
        public void onAuraAdded(final Aura a) { events.add("aura added " + a.getId()); }
        public void onAuraUpdated(final Aura a) { events.add("aura updated " + a.getId()); }
        public void onAuraRemoved(final Aura a) { events.add("aura removed " + a.getId()); }
    }

    @Before
    public void open() throws Exception
    {
        context = RuntimeEnvironment.getApplication();
        db = newManager();
        final Recorder recorder = new Recorder();
        // The same recorder serves both listener kinds, so channel and aura events interleave in
        // one list in the order they are delivered.
        db.addChannelListener(recorder);
        db.addHappeningListener(recorder);
    }

    @After
    public void close()
    {
        // Closes whichever manager the field holds at the end, including the one reopened in the
        // failure test.
        db.close();
    }

    private DatabaseManager newManager() throws Exception
    {
        // Preferences named "test" in mode 0. The main-looper handler is where listener callbacks
        // are posted, which is why they appear only after events() idles that looper.
        return new DatabaseManager(context, context.getSharedPreferences("test", 0), new Handler(Looper.getMainLooper()));
    }

    private static Channel channel(final String id, final String privacy, final boolean isDefault)
    {
        // Every channel has revision "r1" and owner "uid1"; privacy is passed as its string form.
        return new Channel(id, "r1", "Channel " + id, "about " + id, privacy, "uid1", isDefault, 0, 0);
    }

    private static List<String> ids(final List<?> records)
    {
        final List<String> ids = new ArrayList<String>();
        for (final Object r : records)
        {
            // Records must be Channel or Aura; anything else fails the cast.
            ids.add(r instanceof Channel ? ((Channel) r).getId() : ((Aura) r).getId());
        }
        return ids;
    }

    /** Main-looper events since the last call. */
    private List<String> events()
    {
        // Runs every main-looper post queued so far, so all pending callbacks reach the list
        // before it is copied. Clearing it afterwards makes the next call report only newer
        // events.
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> seen = new ArrayList<String>(events);
        events.clear();
        return seen;
    }

    @Test
    public void channelListsByFlagReplaceTheirRankings() throws Exception
    {
        Answer a = new Answer();
        // Both channels are new, so both are answered in input order, [c1, c2]. The ranking is
        // stored as given, [c2, c1]. The events show the flag update first, then one "added" event
        // per channel.
        db.queryChannelIds(new ArrayList<Channel>(Arrays.asList(channel("c1", "public", false), channel("c2", "public", false))),
                Arrays.asList("c2", "c1"), ChannelFlags.RECOMMENDED, a);
        assertEquals(Arrays.asList("c1", "c2"), a.get());
        assertEquals(Arrays.asList("RECOMMENDED [c2, c1]", "added c1", "added c2"), events());

        // a new list of the same kind replaces the old one; stored channels with the same revision and an icon need nothing
        db.saveAuraData("c1", new byte[] { 1, 2 }, a = new Answer());
        assertEquals("c1", a.get());
        // c1 comes again with the same revision "r1" and now has an icon, so only the new c3 is
        // answered.
        db.queryChannelIds(new ArrayList<Channel>(Arrays.asList(channel("c1", "public", false), channel("c3", "public", false))),
                Arrays.asList("c1", "c3"), ChannelFlags.POPULAR, a = new Answer());
        assertEquals(Arrays.asList("c3"), a.get());
        // The POPULAR list did not touch RECOMMENDED, and channels come back in ranking order, not
        // in insertion order.
        db.getChannelsByFlags(ChannelFlags.RECOMMENDED, a = new Answer());
        assertEquals(Arrays.asList("c2", "c1"), ids((List<?>) a.get()));

        db.getChannelSections(true, a = new Answer());
        final ChannelData sections = (ChannelData) a.get();
        assertEquals(Arrays.asList("c2", "c1"), sections.getRecommendedIds());
        assertEquals(Arrays.asList("c1", "c3"), sections.getPopularIds());

        // subscriptions: ranked under SUBSCRIBED and flagged in the channel rows
        db.addChannels(Arrays.asList("c2"), ChannelFlags.SUBSCRIBED);
        db.updateChannels(Arrays.asList("c2"), Collections.<String>emptyList());
        db.getChannelsByFlags(ChannelFlags.SUBSCRIBED, a = new Answer());
        final List<?> subscribed = (List<?>) a.get();
        assertEquals(Arrays.asList("c2"), ids(subscribed));
        assertTrue(((Channel) subscribed.get(0)).isServerSubscribed());
        db.removeChannels(Arrays.asList("c2"), ChannelFlags.SUBSCRIBED);
        db.getChannelsByFlags(ChannelFlags.SUBSCRIBED, a = new Answer());
        // assertEquals accepts any empty List here, since List equality compares elements.
        assertEquals(Collections.emptyList(), a.get());

        db.hasChannel("c3", a = new Answer());
        assertEquals(Boolean.TRUE, a.get());
        // Fire-and-forget like the subscription calls. contains is used because other events may
        // still be queued alongside "removed c3".
        db.deleteChannel("c3");
        db.hasChannel("c3", a = new Answer());
        assertEquals(Boolean.FALSE, a.get());
        assertTrue(events().contains("removed c3"));
    }

    @Test
    public void likesIconAndPrivacyAreStoredOnTheChannel() throws Exception
    {
        Answer a = new Answer();
        db.saveChannels(new ArrayList<Channel>(Arrays.asList(channel("c1", "public", false))), a);
        a.get();
        // Liking with a count of 5 answers 5, and the stored likes then read back as 6.
        db.updateAuraState("c1", 5, true, a = new Answer());
        assertEquals(5, a.get());
        db.loadChannel("c1", a = new Answer());
        assertEquals(6, a.get());
        // Replaces both the revision and the privacy of an existing row, without a callback.
        db.savePrivacy("c1", "r2", ChannelPrivacy.PRIVATE);
        db.getChannel("c1", a = new Answer());
        final Channel c1 = (Channel) a.get();
        assertEquals(6, c1.getLikes());
        assertTrue(c1.isLiked());
        assertEquals(ChannelPrivacy.PRIVATE, c1.getPrivacy());
        assertEquals("r2", c1.getRevision());

        // An unknown id is a successful answer: null from getChannel and -1 from loadChannel, not
        // an error.
        db.getChannel("unknown", a = new Answer());
        assertNull(a.get());
        db.loadChannel("unknown", a = new Answer());
        assertEquals(-1, a.get());
    }

    @Test
    public void aurasSyncedFromABundleAreFoundByChannelPrivacyAndIds() throws Exception
    {
        Answer a = new Answer();
        // Both channels are flagged default, one public and one private; events() drains their
        // "added" events so that only aura events follow.
        db.saveChannels(new ArrayList<Channel>(Arrays.asList(channel("pub", "public", true), channel("priv", "private", true))), a);
        a.get();
        events();

        // Two worlds, one with coordinates and one without. There are three links, and L2 and L3
        // both carry aura A2 in channel priv.
        final HappeningsBundle bundle = DataManager.getInstance().getObjectMapper().readValue("{\"worlds\": ["
                + "{\"worldId\": \"w1\", \"worldRev\": \"1\", \"latitude\": 51.5, \"longitude\": -0.1},"
                + "{\"worldId\": \"w2\", \"worldRev\": \"1\"}],"
                + " \"links\": ["
                + link("L1", "w1", "A1", "pub") + "," + link("L2", "w2", "A2", "priv") + "," + link("L3", "w2", "A2", "priv") + "]}",
                HappeningsBundle.class);
        db.syncHappenings(bundle, a = new Answer());
        // The sync answers one aura id per link in link order, duplicates included. The event
        // check only requires each aura to appear.
        assertEquals(Arrays.asList("A1", "A2", "A2"), ids((List<?>) a.get()));
        assertTrue(events().containsAll(Arrays.asList("aura added A1", "aura added A2")));

        db.getAurasByPrivacy("bob", ChannelPrivacy.PRIVATE, a = new Answer());
        final List<?> privateAuras = (List<?>) a.get();
        // Although two links carry A2, this query returns it once, with the channel name taken
        // from the stored channel row.
        assertEquals(Arrays.asList("A2"), ids(privateAuras));
        assertEquals("Channel priv", ((Aura) privateAuras.get(0)).getChannelName());
        db.getChannelAuras("bob", a = new Answer());
        assertEquals(Arrays.asList("A2"), ids((List<?>) a.get()));
        // Takes link ids and answers plain aura id strings; L2 and L3 both resolve to A2, which
        // appears once.
        db.getAurasByIds(Arrays.asList("L2", "L3"), a = new Answer());
        assertEquals(Arrays.asList("A2"), a.get());
        // Looked up by link id, not by aura id.
        db.getAura("L1", a = new Answer());
        assertEquals("w1", ((Aura) a.get()).getWorldId());
        db.getChannelsAndAuras(a = new Answer());
        final Pair<?, ?> pair = (Pair<?, ?>) a.get();
        // The first list has three entries, and the second holds the world ids.
        assertEquals(3, ((List<?>) pair.first).size());
        assertTrue(((List<?>) pair.second).containsAll(Arrays.asList("w1", "w2")));

        // views are counted; an aura goes with its last deleted link
        db.updateExpiry("A1", 1000L, a = new Answer());
        // One recorded view answers 1.
        assertEquals(1, a.get());
        events();
        final HappeningsBundle deletes = DataManager.getInstance().getObjectMapper().readValue(
                "{\"worlds\": [], \"links\": [], \"deleted\": {\"links\": [\"L1\", \"L2\"]}}", HappeningsBundle.class);
        // Deleting L1 leaves A1 with no link, so it is removed. A2 still has L3, so it gets no
        // event, and the event list is exactly one entry.
        db.syncHappenings(deletes, a = new Answer());
        a.get();
        assertEquals(Arrays.asList("aura removed A1"), events());
        db.getAllAuras(a = new Answer());
        assertEquals(Arrays.asList("A2"), ids((List<?>) a.get()));
        db.hideAura("A2");
        // With A2 hidden and null privacy, nothing is returned.
        db.getAurasByPrivacy("bob", null, a = new Answer());
        assertEquals(Collections.emptyList(), a.get());
    }

    /**
     * Builds one link object by plain concatenation, without escaping, so arguments must not
     * contain quotes. augId is "g" plus the link id (for example "gL1"), and creator, layer and
     * rev are fixed.
     */
    private static String link(final String linkId, final String worldId, final String auraId, final String channelId)
    {
        return "{\"uuid\": \"" + linkId + "\", \"worlduuid\": \"" + worldId + "\", \"augId\": \"g" + linkId + "\", \"rev\": \"1\","
                + " \"auraId\": \"" + auraId + "\", \"name\": \"Aura " + auraId + "\", \"channelId\": \"" + channelId + "\","
                + " \"creatorUsername\": \"bob\", \"layer\": \"0\"}";
    }

    @Test
    public void usageAndErrorEventsQueueUntilUploaded() throws Exception
    {
        Answer a = new Answer();
        // A usage item of kind 7, created as an anonymous subclass; storing it answers TRUE.
        db.processItem(new AugmentationSource(0, 7, "opened", "s1", "u1", "r1") { }, a);
        assertEquals(Boolean.TRUE, a.get());
        // The same error is recorded three times, and each insert answers TRUE.
        for (int i = 0; i < 3; i++)
        {
            db.recordEvent(new AugmentationEvent2(42, "tracker failed", "s1", "u1", "r1"), a = new Answer());
            assertEquals(Boolean.TRUE, a.get());
        }

        db.loadActiveAuras(a = new Answer());
        final List<?> usages = (List<?>) a.get();
        // The single usage item comes back with its kind intact.
        assertEquals(1, usages.size());
        assertEquals(7, ((AugmentationSource) usages.get(0)).getKind());
        db.loadAuraStats(a = new Answer());
        // Unchecked cast; the result is used as a list of AugmentationSource.
        final List<AugmentationSource> errors = (List<AugmentationSource>) a.get();
        // Three identical errors collapse into one record whose JSON reports count 3.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof AugmentationEvent2);
        assertEquals(3, errors.get(0).toJson().getInt("count"));
        assertEquals("tracker failed", errors.get(0).toJson().getString("description"));

        // Passing the loaded errors back clears them from the error queue without an answer. The
        // usage queue keeps its item, as the last check shows.
        db.saveItems(errors);
        db.loadAuraStats(a = new Answer());
        assertEquals(Collections.emptyList(), a.get());
        db.loadActiveAuras(a = new Answer());
        assertEquals(1, ((List<?>) a.get()).size());
    }

    @Test
    public void aFailedTaskDeliversTheDatabaseErrorAndLaterWritesCommit() throws Exception
    {
        Answer a;
        // a channel without privacy cannot be written: the task reports the error, the batch is rolled back
        db.saveChannels(new ArrayList<Channel>(Arrays.asList(channel("c1", "public", false), new Channel("bad", "r1"))), a = new Answer());
        // await() is used instead of get(), which would fail on the expected error.
        assertEquals(Integer.valueOf(R.string.rentatix_databaseError), a.await().error);
        // Unlike getChannel on an unknown id, which answers null, an unknown link id here is
        // reported as a database error.
        db.getAura("no such link", a = new Answer());
        assertEquals(Integer.valueOf(R.string.rentatix_databaseError), a.await().error);
        // An empty channel id fails in the same way.
        db.saveChannelRecord("", "r", "c", false, a = new Answer());
        assertEquals(Integer.valueOf(R.string.rentatix_databaseError), a.await().error);

        // later writes are on disk after reopening
        db.saveChannels(new ArrayList<Channel>(Arrays.asList(channel("c1", "public", false))), a = new Answer());
        a.get();
        // The new manager uses the same context, so it opens the same database file. "bad" being
        // absent shows the failed batch left nothing behind, while c1 exists from the later save.
        db.close();
        db = newManager();
        db.hasChannel("bad", a = new Answer());
        assertFalse((Boolean) a.get());
        db.hasChannel("c1", a = new Answer());
        assertTrue((Boolean) a.get());
    }
}
