/*
 * Stores channels and their per-kind rankings in SQLite on top of DatabaseRepository, and tells
 * registered listeners about inserts, updates, removals and ranking changes through an
 * EventDispatcher built on the given Handler. Each rankings row pairs a channel id with a kind,
 * stored as the ChannelFlags ordinal, and a rank counted from 0. Reads join these rows with the
 * channels table, ordered by rank. Cached Channel objects from findCached and findById are changed
 * alongside the rows, so in-memory and stored subscription state agree. Two maps of pending
 * subscription changes overlay the stored state when subscriptions are read back.
 */
package com.rentatix.rentatix.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.Databaseable;
import com.rentatix.rentatix.util.EventDispatcher;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public final class ChannelRepository extends DatabaseRepository {
    private static final Logger log = new Logger("chm");

    /**
     * Listener registry, built with the Handler passed to the constructor; every notification in
     * this class goes through it.
     */
    private final EventDispatcher<ChannelManagerListener> listeners;

    /**
     * Channels keyed by id that are treated as subscribed ahead of the stored state.
     * getChannelsByFlags, updateSubscriptionFlags and isSubscribed read this map, and
     * getChannelsByFlags drops an entry once the channel shows up in the stored subscribed
     * ranking.
     */
    private final Map<String, Channel> pendingAdds;
    /**
     * Ids treated as unsubscribed ahead of the stored state. When an id is in both maps,
     * updateSubscriptionFlags favours the add and isSubscribed falls back to the caller's value.
     */
    private final Map<String, Channel> pendingRemovals;

    /**
     * Builds a Channel straight from the current cursor row.
     */
    @Override
    protected final Databaseable createFromCursor(Cursor c) {
        return new Channel(c);
    }

    /**
     * Base-repository hook: each inserted record is announced to listeners as an insert
     * notification.
     */
    @Override
    protected final void onInserted(Databaseable record) {
        final Channel channel = (Channel) record;
        listeners.dispatch(new InsertNotification(this, channel));
    }

    /**
     * Deleted records go through the same removal notification that clear uses.
     */
    @Override
    protected final void onDeleted(Databaseable record) {
        final Channel channel = (Channel) record;
        notifyRemoved(channel);
    }

    @Override
    protected final void onUpdated(Databaseable record) {
        final Channel channel = (Channel) record;
        listeners.dispatch(new UpdateNotification(this, channel));
    }
    
    public ChannelRepository(DatabaseHelper helper, Handler objectHandler)
    {
        super(helper);
        this.listeners = new EventDispatcher<ChannelManagerListener>(objectHandler);
        this.pendingAdds = new HashMap<String, Channel>();
        this.pendingRemovals = new HashMap<String, Channel>();
    }

    private void notifyRemoved(Channel channel) {
        listeners.dispatch(new RemoveNotification(this, channel));
    }

    /**
     * Ranking notifications carry the kind and the ids in the order they were ranked.
     */
    private void notifyRankingsChanged(ChannelFlags flags, List<String> channelIds) {
        listeners.dispatch(new RankingsNotification(this, flags, channelIds));
    }

    /**
     * Wipes every ranking row and every channel row in one transaction, deleting rankings first.
     * The where clause "1" matches every row. It then reports each cached channel that is still
     * reachable as removed and empties the cache.
     */
    public final void clear() {
        final SQLiteDatabase db = helper.getWritableDatabase();
        final boolean inTransaction = db.inTransaction();
        db.beginTransactionWithListener(new LoggingTransactionListener("clearChannels"));
        try {
            delete(db, "rankings", "1", null);
            delete(db, "channels", "1", null);
            
            // All channel cache data is stale
            final Iterator<Map.Entry<String, Reference<Channel>>> iter = channelCache.entrySet().iterator();
            while (iter.hasNext()) {
                final Map.Entry<String, Reference<Channel>> entry = iter.next();
                final Reference<Channel> ref = entry.getValue();
                // Entries whose reference is null or already cleared are dropped without a
                // notification.
                if (ref != null) {
                    final Channel channel = ref.get();
                    if (channel != null) {
                        notifyRemoved(channel);
                    }
                }
                // Removing through the iterator is what lets the cache be emptied while it is
                // being walked.
                iter.remove();
            }
            // Success is marked only after the cache loop, so an exception anywhere above rolls
            // back both deletes.
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
            if (db.inTransaction() != inTransaction) {
                // unbalanced nested transaction
            }
        }
    }

    /**
     * Adds the channels passed in to the rankings with this list of flags.
     */
    public final boolean addChannels(Iterable<String> channelIds, ChannelFlags kind) {
        final SQLiteDatabase db = helper.getWritableDatabase();
        return insertRankings(db, channelIds, kind);
    }

    public final void addListener(ChannelManagerListener listener)
    {
        listeners.add(listener);
    }

    public final void removeListener(ChannelManagerListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Inserts the ids in list order with ranks 0, 1, 2 and so on under the flags' ordinal, then
     * announces the same list. A null list inserts nothing, sends no notification and still
     * returns true. Example: ids ["x","y"] with a kind of ordinal 3 give the rows (x,3,0) and
     * (y,3,1).
     */
    private boolean insertRankingList(
            SQLiteDatabase txdb,
            List<String> channelIds,
            ChannelFlags flags)
    {
        if (channelIds == null) {
            return true;
        }

        final ContentValues values = new ContentValues();

        final boolean inTransaction = txdb.inTransaction();
        try {
            int rank = 0;
            for (final String channelId : channelIds) {
                values.clear();
                values.put("channelId", channelId);
                // The kind column holds the enum ordinal, so reordering the ChannelFlags constants
                // changes which stored rows a kind maps to.
                values.put("kind", flags.ordinal());
                values.put("rank", rank++);
                txdb.insertOrThrow("rankings", null, values);
            }
            // Sent only after every insert has succeeded; an exception from insertOrThrow skips
            // it.
            notifyRankingsChanged(flags, channelIds);
        }
        finally {
            if (txdb.inTransaction() != inTransaction) {
                // unbalanced nested transaction
            }
        }
        return true;
    }

    /**
     * Uses the same row layout as insertRankingList, but accepts any Iterable. It collects the ids
     * into a list as they are inserted, so the notification carries a List in insertion order.
     */
    private boolean insertRankings(
            SQLiteDatabase txdb,
            Iterable<String> channelIds,
            ChannelFlags flags)
    {
        final ContentValues values = new ContentValues();

        final boolean inTransaction = txdb.inTransaction();
        try {
            final ArrayList<String> addedIds = new ArrayList<String>();
            int rank = 0;
            for (final String channelId : channelIds) {
                values.clear();
                values.put("channelId", channelId);
                values.put("kind", flags.ordinal());
                values.put("rank", rank++);
                txdb.insertOrThrow("rankings", null, values);
                addedIds.add(channelId);
            }
            notifyRankingsChanged(flags, addedIds);
        }
        finally {
            if (txdb.inTransaction() != inTransaction) {
                // unbalanced nested transaction
            }
        }
        return true;
    }

    /**
     * Removes channels from the rankings with the given flags. If the flags are for subscribed
     * then we consider the channel to be unsubscribed..there's no sense in which it is otherwise.
     */
    public final boolean removeChannels(Iterable<String> channelIds, ChannelFlags flags) {
        for (String channelId : channelIds) {
            final Channel channel = (Channel) findCached(channelId);
            if ((flags == ChannelFlags.SUBSCRIBED) && (channel != null)) {
                channel.unsubscribe();
            }
        }

        final SQLiteDatabase db = helper.getWritableDatabase();
        return deleteRankings(db, channelIds, flags);
    }

    /**
     * Deletes the rankings of one kind whose channel id is in the list, binding one argument per
     * id. Example: kind ordinal 2 with ids ["a","b"] gives the clause "kind = (?) AND channelId IN
     * (?,?)" with the args ["2","a","b"]. Returns whatever the base delete reports.
     */
    private static boolean deleteRankings(
            SQLiteDatabase txdb,
            Iterable<String> channelIds,
            ChannelFlags flags)
    {
        final boolean inTransaction = txdb.inTransaction();
        try {
            final List<String> whereArgs = new ArrayList<String>();
            // The kind argument must come first because its placeholder precedes the IN list in
            // the clause.
            whereArgs.add(String.format("%1$d", flags.ordinal()));
            final StringBuilder placeholders = new StringBuilder();
            for (final String channelId : channelIds) {
                if (placeholders.length() > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                whereArgs.add(channelId);
            }
            final String inWhereClause = " AND channelId IN (" + placeholders + ")";
            
            return delete(txdb, "rankings", "kind = (?)" + inWhereClause,
                whereArgs.toArray(new String[whereArgs.size()]));
        }
        finally {
            if (txdb.inTransaction() != inTransaction) {
                // unbalanced nested transaction
            }
        }
    }

    /**
     * Sets isSubscribed to "1" on the rows of the first list and marks those cached channels fully
     * subscribed, then does the reverse for the second list. The ids reach the SQL through
     * joinQuoted, so no bound arguments are passed. Channels that are not cached change only in
     * the table.
     */
    public final void subscribeChannels(Iterable<String> subscribeChannelIds, Iterable<String> unsubscribeChannelIds) {
        final SQLiteDatabase db = helper.getWritableDatabase();

        final ContentValues updateValues = new ContentValues();
        updateValues.put("isSubscribed", "1");
        db.update("channels", updateValues,
            "channelId IN (" + joinQuoted(subscribeChannelIds) + ")", new String[] { });

        for (final String channelId : subscribeChannelIds) {
            final Channel channel = (Channel) findCached(channelId);
            if (channel != null) {
                channel.subscribeAll();
            }
        }

        unsubscribeChannels(db, unsubscribeChannelIds);
    }

    /**
     * Mirror of the subscribe half: the rows get isSubscribed "0" and the cached channels get
     * unsubscribeAll.
     */
    private void unsubscribeChannels(SQLiteDatabase db, Iterable<String> channelIds) {
        final ContentValues unsubValues = new ContentValues();
        unsubValues.put("isSubscribed", "0");
        db.update("channels", unsubValues, "channelId IN (" + joinQuoted(channelIds) + ")", new String[] { });
        for (final String channelId : channelIds) {
            final Channel channel = (Channel) findCached(channelId);
            if (channel != null) {
                channel.unsubscribeAll();
            }
        }
    }

    /**
     * Passes only the revision and privacy to Channel.update, with null for every other argument,
     * then writes the channel row back.
     */
    public final void updateChannel(String channelId, String revision, ChannelPrivacy newPrivacy) {
        final SQLiteDatabase db = helper.getWritableDatabase();
        final Channel channel = (Channel) findById(channelId);
        channel.update(revision, null, null, null, null, newPrivacy, null, null, null, null, null);
        update(db, channel);
    }

    /**
     * Updates rankings for various channels. Inserts, deletes, and updates
     * channel meta data. Returns list of channels with new revisions to download.
     *
     * @param resultList      new channel rankings to be inserted and channels to be updated
     * @param channelIds ordered relevant list of channel IDs
     * @param channelFlags    kind of ranking to be replaced in the rankings table
     * @return List of channel IDs
     */
    public final List<String> updateAllRankings(
            List<Channel> resultList,
            List<String> channelIds,
            ChannelFlags channelFlags)
    {
        // All work runs inside an outer transaction with a nested inner one. Android commits
        // nested work only when every level is marked successful, so a failure anywhere rolls back
        // the ranking replacement and the channel upserts together.
        final SQLiteDatabase txdb = helper.getWritableDatabase();
        final boolean inTransaction = txdb.inTransaction();

        txdb.beginTransactionWithListener(
                new LoggingTransactionListener("updateAllChannelStuffNew"));
        // Tracks whether the inner transaction still needs ending, so the finally block ends it
        // exactly once on the failure path.
        boolean innerOpen = false;
        try {
            txdb.beginTransactionWithListener(new LoggingTransactionListener(
                    "channel man: internalInsertAndUpdateChannelRankings for type: "
                            + channelFlags));
            innerOpen = true;
            // This deletes every existing ranking of this kind. The list
            // inserted next therefore replaces the old one instead of adding to it.
            deleteRankingsOfKind(txdb, channelFlags);
            // Must follow the delete, so the new ranks 0..n-1 are the only rows of this kind.
            insertRankingList(txdb, channelIds, channelFlags);
            // The ids returned here are new, have a changed revision, or lack an icon both stored
            // and incoming; they become the method result.
            List<String> upsertedIds = upsertChannels(txdb, resultList);

            // SUBSCRIBED and MY rankings also mark their channels subscribed; the empty list means
            // nothing is unsubscribed here.
            if (ChannelFlags.SUBSCRIBED == channelFlags
                    || ChannelFlags.MY == channelFlags) {
                subscribeChannels(channelIds, new ArrayList<String>());
            }

            // Always true at this point, since the inner transaction was begun above. Marking it
            // successful and ending it lets the outer commit include its work.
            if (txdb.inTransaction()) {
                txdb.setTransactionSuccessful();
                txdb.endTransaction();
                innerOpen = false;
            }
            // Outer success is marked last; the actual commit happens in the finally block's
            // endTransaction.
            txdb.setTransactionSuccessful();
            return upsertedIds;
        } finally {
            // On an exception, the inner transaction is ended without being marked successful,
            // which makes the outer one roll back too.
            if (innerOpen) {
                txdb.endTransaction();
            }
            txdb.endTransaction();
            if (txdb.inTransaction() != inTransaction) {
                // unbalanced nested transaction
            }
        }
    }

    /**
     * Stores the icon bytes on the channel and writes it. Returns false when the id is unknown or
     * the write fails.
     */
    public final boolean updateIcon(String channelId, byte[] icon) {
        final Channel channel = (Channel) findById(channelId);
        boolean success = false;
        if (channel != null) {
            channel.setIconImage(icon);
            success = update(helper.getWritableDatabase(), channel);
        }
        return success;
    }

    /**
     * Upserts all the channels in one transaction; the list of ids that upsertChannels returns is
     * discarded here.
     */
    public final void insertChannels(List<Channel> channels) {
        final SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransactionWithListener(new LoggingTransactionListener("channel man: insertResultList"));
        try {
            upsertChannels(db, channels);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts each incoming channel when findById finds nothing; otherwise merges it into the
     * existing instance and updates that row. Returns the ids of channels that are new, whose
     * revision differs, or that have no icon data both incoming and stored. Example: stored
     * revision "3" and incoming "4" is listed; both "3" with a stored icon is merged but not
     * listed.
     */
    private List<String> upsertChannels(SQLiteDatabase db, List<Channel> channels) {
        int inserted = 0;
        int updated = 0;
        List<String> updateList = new ArrayList<String>();

        final ListIterator<Channel> iter = channels.listIterator();
        while (iter.hasNext()) {
            final Channel next = iter.next();
            final String channelId = next.getId();
            Channel current = (Channel) findById(channelId);
            if (current == null) {
                // New ids are listed before the insert, so they are returned even if the insert
                // reports failure.
                updateList.add(channelId);
                if (insert(db, next)) {
                    inserted++;
                }
            }
            else {
                if (!next.getRevision().equals(current.getRevision())
                        || ((next.getIconImageData() == null)
                        && (current.getIconImageData() == null))) {
                    updateList.add(channelId);
                }
                current.mergeFrom(next);
                // Replaces the caller's list entry with the merged existing instance, so after the
                // call the list holds those objects rather than the ones passed in.
                iter.set(current);

                if (update(db, current)) {
                    ++updated;
                }
            }
        }

        return updateList;
    }

    /**
     * Returns the channels created by the given user.
     *
     * @param userName  the creator uid to look for
     * @param getActive whether default channels are included
     *
     * @return a list of channels or null if no results found
     */
    public final List<Channel> getChannelsByCreator(
            String userName,
            boolean getActive)
    {
        final SQLiteDatabase db = helper.getReadableDatabase();

        // With getActive true, any channel by the creator matches; with false, rows whose
        // isA2DefaultChannel column is 1 are excluded as well.
        final String whereClause = getActive
                ? String.format("(%1$s = ?)", "creatorUid")
                : String.format("(%1$s = ?) AND %2$s != 1", "creatorUid", "isA2DefaultChannel");

        final Cursor cursor = query(db, Channel.CONSTRUCTOR_REQUIRED_FIELDS, whereClause,
            new String[] {userName}, null);
        
        cursor.moveToFirst();
        // An empty result closes the cursor and returns null rather than an empty list, so callers
        // must check for null.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        return this.createList(cursor);
    }

    /**
     * Returns the channels ranked under the given kind, in rank order, with their
     * subscription state applied.
     */
    public final List<Channel> getChannelsByFlags(ChannelFlags flags) {
        final SQLiteDatabase db = helper.getReadableDatabase();
        List<Channel> result = createList(db.rawQuery("SELECT channels.* FROM channels INNER " +
                "JOIN rankings ON channels.channelId=rankings.channelId WHERE rankings.kind = ? " +
                "ORDER BY rankings.rank ASC", new String[]{ Integer.toString(flags.ordinal()) }));
        // Applies the pending state, or else the stored state, to each loaded channel before any
        // overlay.
        updateSubscriptionFlags(result);

        // For SUBSCRIBED, the pending maps are overlaid. Pending adds not yet stored are appended
        // at the end, pending adds already stored are dropped from the map, and pending removals
        // present in the result are taken out of it.
        if (flags == ChannelFlags.SUBSCRIBED) {
            Map<String, Channel> loaded = new HashMap<String, Channel>();
            for (Channel c : result) {
                loaded.put(c.getChannelId(), c);
            }

            final Iterator<String> pendIter = pendingAdds.keySet().iterator();
            while (pendIter.hasNext()) {
                String pendId = pendIter.next();
                Channel pend = pendingAdds.get(pendId);
                if (!loaded.containsKey(pend.getChannelId())) {
                    result.add(pend);
                } else {
                    // Once the stored subscribed ranking contains the channel, its pending add is
                    // no longer kept.
                    pendIter.remove();
                }
            }
            
            for (String pendId : pendingRemovals.keySet()) {
                if (loaded.containsKey(pendId)) {
                    // Removes by object, using the instance loaded into this result.
                    result.remove(loaded.get(pendId));
                }
            }
        }

        return result;
    }

    /**
     * Loads the channels ranked as RECOMMENDED, plus POPULAR when asked, in one query that ORs the
     * kinds together. Rows of both kinds therefore interleave by rank, and a channel ranked under
     * both appears twice. The per-kind id lists are read separately, so each kind keeps its own
     * order.
     */
    public final ChannelData getChannelSections(boolean includePopular) {
        final SQLiteDatabase db = helper.getReadableDatabase();

        ChannelFlags[] flags;
        if (includePopular) {
            flags = new ChannelFlags[] { ChannelFlags.RECOMMENDED, ChannelFlags.POPULAR };
        }
        else {
            flags = new ChannelFlags[]{ ChannelFlags.RECOMMENDED };
        }

        final StringBuilder query = new StringBuilder(
                "SELECT channels.* FROM channels INNER " +
                "JOIN rankings ON channels.channelId=rankings.channelId WHERE ");
        String[] whereArgs = new String[flags.length];

        for (int i = 0; i < flags.length; i++) {
            if (i != 0) {
                query.append("OR ");
            }
            // Example: two kinds build "WHERE rankings.kind = ? OR rankings.kind = ? ORDER BY
            // rankings.rank ASC", with whereArgs holding both ordinals.
            query.append("rankings.kind = ? ");
            whereArgs[i] = Integer.toString(flags[i].ordinal());
        }
        query.append("ORDER BY rankings.rank ASC");

        List<Channel> channels = createList(db.rawQuery(query.toString(), whereArgs));
        ChannelData result = new ChannelData(channels);

        result.setRecommendedIds(getRankedIds(db, ChannelFlags.RECOMMENDED));
        // Without popular channels, the popular ids are an empty list, not null.
        result.setPopularIds((includePopular)
                ? getRankedIds(db, ChannelFlags.POPULAR)
                : new ArrayList<String>(0));

        return result;
    }

    public final boolean hasChannel(String channelId) {
        return exists(helper.getReadableDatabase(), "channelId", channelId);
    }

    /**
     * Returns the channel ids of one kind in rank order. The loop runs count times from the first
     * row, so an empty ranking gives an empty list.
     */
    private static List<String> getRankedIds(SQLiteDatabase db, ChannelFlags flags) {
        final Cursor cursor = db.rawQuery("SELECT channelId FROM rankings WHERE rankings.kind = ? " +
                "ORDER BY rankings.rank ASC", new String[]{ Integer.toString(flags.ordinal()) });

        final int count = cursor.getCount();
        final List<String> ids = new ArrayList<String>(count);
        
        cursor.moveToFirst();
        for (int i = 0; i < count; i++) {
            final String id = cursor.getString(cursor.getColumnIndex("channelId"));
            ids.add(id);
            cursor.moveToNext();
        }
        cursor.close();
        return ids;
    }

    /**
     * Precedence for each channel: a pending add subscribes it; otherwise a pending removal
     * unsubscribes it; otherwise syncSubscription is used.
     */
    public final void updateSubscriptionFlags(Collection<Channel> channels) {
        for (final Channel channel : channels) {
            if (pendingAdds.containsKey(channel.getChannelId())) {
                channel.subscribe();
            } else if (pendingRemovals.containsKey(channel.getChannelId())) {
                channel.unsubscribe();
            } else {
                channel.syncSubscription();
            }
        }
    }

    /**
     * Moves every channel created by oldUid to newUid and username. Default channels also have
     * oldUid replaced inside their name: a name "abc channel" with oldUid "abc" and username
     * "user2" becomes "user2 channel".
     */
    public final void updateCreator(String oldUid, String newUid,
                                    String username) {
        final SQLiteDatabase db = helper.getWritableDatabase();
        final List<Channel> channels = createList(query(db, null, String.format("(%1$s = ?)",
                "creatorUid"), new String[]{ oldUid }, null));
        for (final Channel c : channels) {
            if (c.isDefaultChannel()) {
                c.setName(c.getName().replace(oldUid, username));
            }
            c.setCreatorId(newUid);
            c.setOwnerUsername(username);
            update(db, c);
        }
    }

    /**
     * Pending state wins only when exactly one map holds the id; when both or neither do, the
     * caller's current value is returned.
     */
    public final boolean isSubscribed(String channelId, boolean current) {
        boolean isSub = current;

        if (pendingAdds.containsKey(channelId) && !pendingRemovals.containsKey(channelId)) {
            isSub = true;
        } else if (!pendingAdds.containsKey(channelId) && pendingRemovals.containsKey(channelId)) {
            isSub = false;
        }

        return isSub;
    }

    /**
     * Bumps the aura count and writes the channel; unknown ids are ignored.
     */
    public final void refreshChannel(String channelId) {
        final Channel c = (Channel) findById(channelId);
        if (c != null) {
            c.incrementAuraCount();
            update(helper.getWritableDatabase(), c);
        }
    }

    /**
     * Adds one to the like count, records the liked flag, writes the channel and returns the new
     * count. Returns -1 when the channel is unknown.
     */
    public final int addLike(String channelId, boolean liked) {
        final int newCount;

        final Channel channel = (Channel) findById(channelId);
        if (channel != null) {
            channel.setLikes(channel.getLikes() + 1);
            channel.setLiked(liked);
            update(helper.getWritableDatabase(), channel);
            newCount = channel.getLikes();
        }
        else {
            newCount = -1;
        }

        return newCount;
    }

    /**
     * Deletes every ranking row of one kind; updateAllRankings calls it before reinserting.
     */
    private static boolean deleteRankingsOfKind(SQLiteDatabase txdb, ChannelFlags kind) {
        final boolean inTransaction = txdb.inTransaction();
        try {
            return delete(txdb, "rankings", "kind = (?)",
                new String[]{String.format("%1$d", kind.ordinal()) });
        }
        finally {
            if (txdb.inTransaction() != inTransaction) {
                // unbalanced nested transaction
            }
        }
    }

    /**
     * Passes the given count to updateLikes, sets the liked flag and writes the channel; unknown
     * ids do nothing.
     */
    public final void setLikeState(String channelId, int likes, boolean liked) {
        final Channel channel = (Channel) findById(channelId);
        if (channel != null) {
            channel.updateLikes(likes);
            channel.setLiked(liked);
            update(helper.getWritableDatabase(), channel);
        }
    }

    /**
     * Table and id column names used by the base repository's generic queries.
     */
    @Override
    protected final String getTableName() {
        return "channels";
    }

    @Override
    protected final String getIdColumn() {
        return "channelId";
    }
}
