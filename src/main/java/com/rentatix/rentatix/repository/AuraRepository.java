/*
 * Keeps auras in the auras table and maps link ids to aura ids in the auraLinks table, so one aura
 * can carry several links. saveHappenings merges a downloaded bundle of worlds and augmentations
 * into both tables in one transaction, while removeLink drops a link and deletes its aura once the
 * last link goes. The overridden onInserted, onUpdated and onDeleted hooks, together with
 * removeById and removeTopLevelAuras, turn changes into notifier objects dispatched to registered
 * HappeningManagerListeners. An in-memory set of hidden aura ids, never written to the database,
 * filters the list queries.
 */
package com.rentatix.rentatix.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.actions.AuraDetails;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.util.EventDispatcher;
import com.rentatix.rentatix.interfaces.Databaseable;
import com.rentatix.rentatix.interfaces.HappeningManagerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class to store, retrieve and remove auras and their links.
 */
public final class AuraRepository extends DatabaseRepository
{
    private static final Logger LOG = new Logger("happ");

    /**
     * Hook that turns the current cursor row into an Aura.
     */
    @Override
    final protected Databaseable createFromCursor(Cursor cursor)
    {
        return new Aura(cursor);
    }
    
    /**
     * Insert hook: wraps the aura in an AuraAddedNotifier so listeners receive onAuraAdded.
     */
    @Override
    final protected void onInserted(Databaseable databaseable)
    {
        final Aura aura = (Aura) databaseable;
        
        listeners.dispatch(new AuraAddedNotifier(this, aura));
    }
    
    /**
     * Delete hook; it shares notifyAuraRemoved with removeById and removeTopLevelAuras, so all
     * three paths send onAuraRemoved.
     */
    @Override
    final protected void onDeleted(Databaseable databaseable)
    {
        notifyAuraRemoved((Aura) databaseable);
    }
    
    /**
     * Update hook: wraps the aura in an AuraUpdatedNotifier so listeners receive onAuraUpdated.
     */
    @Override
    final protected void onUpdated(Databaseable databaseable)
    {
        final Aura aura = (Aura) databaseable;
        
        listeners.dispatch(new AuraUpdatedNotifier(this, aura));
    }

    // objects to be notified when auras are added, updated or removed
    private final EventDispatcher<HappeningManagerListener> listeners;
    /**
     * Ids added through hideAura, held only in memory, so a new repository starts with none;
     * filterHidden and getAurasWithLimit consult it, while getAuraByLinkId and getLinkIds do not.
     */
    private final Set<String> hiddenAuraIds;

    /**
     * The handler goes to the EventDispatcher that delivers the listener notifications.
     */
    public AuraRepository(DatabaseHelper helper, Handler eventHandler)
    {
        super(helper);
        listeners = new EventDispatcher<HappeningManagerListener>(eventHandler);
        hiddenAuraIds = new HashSet<String>();
    }

    /**
     * Removes the links inside one transaction, so if a removeLink step throws, endTransaction
     * runs without setTransactionSuccessful and none of the removals are committed; unknown link
     * ids are only logged.
     */
    public void removeLinksByIds(Iterable<String> linkIds)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransactionWithListener(new LoggingTransactionListener("removeLinksByIds"));
        
        try
        {
            for (String linkId : linkIds)
            {
                removeLink(linkId, db);
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Finds the owning aura through the join, then deletes either this one link row or, when it is
     * the aura's last link, the whole aura through removeById. Example: aura A with links L1 and
     * L2; removing L1 deletes only L1's row, and removing L2 afterwards finds one link left and
     * deletes A with its links.
     */
    private void removeLink(String linkId, SQLiteDatabase db)
    {
        Aura existingAura = getAuraByLinkId(linkId);
        if (existingAura == null)
        {
            LOG.w("could not find link id '%s'", linkId);
            return;
        }
        
        String auraId = existingAura.getUuid();

        // With one link or fewer left, the whole aura goes, and removeById also deletes its link
        // rows. The id leaves the hidden set only if that removal succeeded.
        if (getLinkIdsForAuraId(auraId).size() <= 1)
        {
            // if only one link left for aura, remove aura as well
            if (removeById(auraId))
            {
                // remove from hidden list
                hiddenAuraIds.remove(auraId);
            }
        }
        else
        {
            // there are multiple links for one aura - remove just this link
            delete(db, "auraLinks", "linkId = (?)", new String[] { linkId });
        }
    }
    
    /**
     * Joins auras with auraLinks on auraId and builds the Aura from the first matching row;
     * returns null when no row has this link id.
     */
    public Aura getAuraByLinkId(String linkId)
    {
        Aura aura = null;
        Cursor cursor = helper.getWritableDatabase().query("auras inner join auraLinks using(auraId)", null,
                "linkId = ?", new String[] { linkId }, null, null, null);
        
        try
        {
            if (cursor.getCount() == 0)
            {
                return aura;
            }
            cursor.moveToFirst();
            if (!cursor.isAfterLast())
            {
                aura = new Aura(cursor);
            }
        }
        finally
        {
            cursor.close();
        }
        return aura;
    }
    
    /**
     * Take in a list of link ids representing links that were all present for one happening, and return the corresponding auraIds.
     */
    public List<String> getAuraIdsForLinkIds(List<String> linkIds)
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        
        // quote each id as an SQL string literal
        StringBuilder quotedIds = new StringBuilder();
        for (String linkId : linkIds)
        {
            if (quotedIds.length() > 0)
            {
                quotedIds.append(',');
            }
            // Doubling single quotes escapes them inside the literal, so o'b becomes 'o''b'; a
            // null id becomes the text null through String.valueOf.
            quotedIds.append('\'').append(String.valueOf(linkId).replace("'", "''")).append('\'');
        }
        // An empty input list becomes IN (''), so the clause always holds one literal.
        if (quotedIds.length() == 0)
        {
            quotedIds.append("''");
        }
        String linksWhereClause = "linkId IN (" + quotedIds + ")";
        // The leading true makes the query DISTINCT, so several links of one aura give its id
        // once: links L1 and L2 on aura A plus L3 on aura B return A and B.
        Cursor cursor = db.query(true,
                "auraLinks",
                new String[] { "auraId" },
                linksWhereClause,
                null,
                null,
                null,
                null,
                null);
        List<String> auraIds = new ArrayList<String>();
        try
        {
            cursor.moveToFirst();
            if( !cursor.isAfterLast() )
            {
                int resultCount = cursor.getCount();
                cursor.moveToFirst();
                for( int resultIndex = 0; resultIndex < resultCount; ++resultIndex )
                {
                    auraIds.add(cursor.getString(cursor.getColumnIndex("auraId")));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        finally
        {
            cursor.close();
        }
        return auraIds;
    }

    /**
     * Returns null rather than an empty list when no aura has this world id; both callers in
     * saveHappenings check for null and for size zero.
     */
    private List<Aura> getAurasByWorldId(String worldId)
    {
        SQLiteDatabase db = helper.getWritableDatabase();

        // open cursor
        Cursor cursor = db.query("auras", null, "worldId = ?", new String[] { worldId }, null, null, null);

        try
        {
            // check result
            cursor.moveToFirst();
            if (cursor.isAfterLast())
            {
                return null;
            }
        
            return createList(cursor);
        }
        finally
        {
            // clean up
            cursor.close();
        }
    }
    
    /**
     * Returns the link ids of one aura, an empty list when it has none; removeLink uses the size
     * to decide whether the aura goes too.
     */
    private List<String> getLinkIdsForAuraId(String auraId)
    {
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor = db.query("auraLinks", new String[] { "linkId" }, "auraId = ?", new String[] { auraId }, null, null, null);

        try
        {
        
            int numLinks = cursor.getCount();
            List<String> linkIds = new ArrayList<String>(numLinks);
            
            cursor.moveToFirst();
            for (int i = 0; i < numLinks; ++i)
            {
                linkIds.add(cursor.getString(0));
                cursor.moveToNext();
            }
            return linkIds;
        }
        finally
        {
            // clean up
            cursor.close();
        }
    }

    /**
     * Maps a link id to the aura's uuid; insertOrThrow raises SQLException on failure, which
     * inside saveHappenings ends the transaction without committing.
     */
    private static void insertLink(Aura aura, String linkId, SQLiteDatabase db) throws SQLException
    {
        ContentValues values = new ContentValues();
        
        values.put("linkId", linkId);
        values.put("auraId", aura.getUuid());
        
        db.insertOrThrow("auraLinks", null, values);
    }

    /**
     * Removes the aura with the given id together with its links.
     */
    @Override
    public boolean removeById(String auraId)
    {
        // get aura
        Aura aura = (Aura) findById(auraId);
        if (aura == null)
        {
            return false;
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        
        // remove aura
        if (!delete(db, "auras", "auraId = (?)", new String[] { auraId }))
        {
            return false;
        }

        // The link rows go in a separate statement after the aura row; if either delete reports
        // failure, the method returns false before the cache entry is dropped or listeners hear of
        // it.
        if (!delete(db, "auraLinks", "auraId = (?)", new String[] { auraId } ))
        {
            return false;
        }

        removeFromCache(auraId);
        
        notifyAuraRemoved(aura);

        return true;
    }
    
    /**
     * Registered listeners receive onAuraAdded, onAuraUpdated and onAuraRemoved through the three
     * notifier classes.
     */
    public void addListener(HappeningManagerListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(HappeningManagerListener listener)
    {
        listeners.remove(listener);
    }

    @Override
    protected String getTableName()
    {
        return "auras";
    }

    /**
     * saveAura checks for an existing row against this column.
     */
    @Override
    protected String getIdColumn()
    {
        return "auraId";
    }
    
    private void notifyAuraRemoved(Aura aura)
    {
        listeners.dispatch(new AuraDeletedNotifier(this, aura));
    }

    /**
     * Stores the worlds and links of the bundle, keeping information already stored for existing auras.
     */
    public ArrayList<Aura> saveHappenings(HappeningsBundle bundle)
    {
        // build map of models by id
        Map<String, WorldModel> idToWorldMapping = new HashMap<String, WorldModel>();
        // Collects each aura object written in either loop, in write order, and becomes the return
        // value.
        ArrayList<Aura> saved = new ArrayList<Aura>();
        
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction spans both loops, so an SQLException from insertLink leaves nothing
        // committed, since the finally block ends the transaction without marking success.
        db.beginTransactionWithListener(new LoggingTransactionListener("insertOrUpdateHappening"));
        
        try
        {
            // put new models in a model list to get augmentation mappings
            for (WorldModel model : bundle.allModels)
            {
                // Filled before the augmentation loop reads it, so an augmentation finds its world
                // only if that world came in this same bundle.
                idToWorldMapping.put(model.getWorldId(), model);

                // we may not have new links for these models - so we need to still propagate the new world data to the old links
                List<Aura> aurasToUpdate = getAurasByWorldId(model.getWorldId());
                
                // This loop handles updating auras with a loaded world that do not have a loaded link yet.
                if(aurasToUpdate != null && aurasToUpdate.size() != 0)
                {
                    for(Aura aura : aurasToUpdate)
                    {
                        // skip temporary auras
                        if (aura.getUuid().startsWith("TEMP_"))
                        {
                            // Only this temporary aura is skipped in this pass; the remaining
                            // auras are still updated.
                            continue;
                        }
                        //ONLY fill the fields of world model that are not already set by augmentations in the correct case.
                        aura.update(null, model.getIconImage(), model.getLocation(), null, model.getWorldId(),
                                model.getWorldRev(), null, null, null, null, null, true);
                        saveAura(db, aura);
                        saved.add(aura);
                    }
                }
            }
            // update joins
            for (Augmentation aug : bundle.allAugmentations)
            {
                Aura aura;
                
                WorldModel model = idToWorldMapping.get(aug.getWorldId());
                if (model == null)
                {
                    // haven't received world yet for this augmentation - make best guess as to which aura to use
                    List<Aura> aurasToUpdate = getAurasByWorldId(aug.getWorldId());
                    if (aurasToUpdate == null || aurasToUpdate.size() == 0)
                    {
                        LOG.e("received augmentation for world %s that we were unable to resolve - augmentation dropped until world arrives", aug.getWorldId());
                        continue;
                    }
                    // With several stored auras for the world, the first row the query returns is
                    // taken.
                    aura = aurasToUpdate.get(0);
                    
                    // Writes the augmentation's revision, channel, world id, name, creator and
                    // super-channel flag onto the stored aura, passing null in the icon, location
                    // and world revision slots.
                    aura.update(
                            aug.getRevisionId(),
                            null,
                            null,
                            aug.getChannel(),
                            aug.getWorldId(),
                            null,
                            aug.getName(),
                            aug.getCreatorUsername(),
                            aug.isSuperChannel(),
                            null,
                            null,
                            true);
                }
                else
                {
                    // With the world at hand, a fresh Aura is built from both the augmentation and
                    // the world.
                    aura = new Aura(aug, model);
                }
                saveAura(db, aura);
                
                String linkId = aug.getLinkId();

                // Get replacement link rows for auras
                Aura existingAura = getAuraByLinkId(linkId);
                if (existingAura == null)
                {
                    // there is not yet any mapping for this link
                    insertLink(aura, linkId, db);
                }
                else if (!existingAura.getUuid().equals(aura.getUuid()))
                {
                    // the mapping has changed from an existing aura
                    removeLink(linkId, db);
                    // Example: link L belonged to aura A and now names B; if L was A's only link,
                    // removeLink deletes A and fires onAuraRemoved before L is mapped to B,
                    // otherwise only the old L row goes.
                    insertLink(aura, linkId, db);
                }
                // (else the mapping is the same, and no database update is necessary)
                
                saved.add(aura);
            }
            // Success is marked only while a transaction is open; otherwise the error is logged
            // and nothing is marked.
            if(db.inTransaction())
            {
                db.setTransactionSuccessful();
            }
            else
            {
                LOG.e("no transaction to set!");
            }
        }
        finally
        {
            if(db.inTransaction())
            {
                db.endTransaction();
            }
            else
            {
                LOG.e("no transaction to end!");
            }
        }
        return saved;
    }

    /**
     * Chooses update or insert by checking whether a row with the aura's id exists in the id
     * column; logs and returns false when either write fails.
     */
    private boolean saveAura(SQLiteDatabase db, Aura aura)
    {
        if (aura.getLocation() != null)
        {
            LOG.d("aura location %s", aura.getLocation().toString());
        }
        
        if (exists(db, getIdColumn(), aura.getId()))
        {
            if (!update(db, aura))
            {
                LOG.e("could not update aura with uuid %s into table %s", aura.getId(), aura.getTableName());
                return false;
            }
        }
        else
        {
            if (!insert(db, aura))
            {
                LOG.e("could not insert aura with uuid %s into table %s", aura.getId(), aura.getTableName());
                return false;
            }
        }
        
        return true;
    }
    
    // counts the auras of the given channel
    public int countAurasForChannel(String channelId)
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The id is inlined as a quoted literal with single quotes doubled, so the argument array
        // stays empty; a null id matches the text null.
        String selection = String.format("%1$s = '%2$s'",
                                         "channelId",
                                         String.valueOf(channelId).replace("'", "''"));
        Cursor cursor = query(db, new String[] { "auraId" }, selection, new String[0], null);
        try
        {
            int auraCount = cursor.getCount();
            return auraCount;
        }
        finally
        {
            // clean up
            cursor.close();
        }
    }

    /**
     * Returns the creator's auras whose latitude and longitude are both NULL, minus hidden ones.
     * Example: for user x'y the selection reads (creatorUsername = 'x''y') AND latitude IS NULL
     * AND longitude IS NULL.
     */
    public List<Aura> getAurasWithoutLocation(String userName)
    {
        SQLiteDatabase db = helper.getReadableDatabase();

        String latitude = "latitude";
        String longitude = "longitude";
        String creator = "creatorUsername";

        String selection =
            String.format("(%1$s = '%2$s') AND %3$s IS NULL AND %4$s IS NULL",
                creator,
                String.valueOf(userName).replace("'", "''"),
                latitude,
                longitude);
        String[] selectionArgs = new String[0];
        String groupBy = null;

        Cursor cursor = query(db, Aura.dbAuraRequiredFields, selection, selectionArgs, groupBy);

        List<Aura> aurasWithoutLocation = createList(cursor);

        aurasWithoutLocation = filterHidden(aurasWithoutLocation);

        return aurasWithoutLocation;
    }

    /**
     * Selects the creator's auras whose joined channel row has isA2DefaultChannel = 1; because the
     * join is a left outer join, auras with no matching channel carry NULL there and drop out. A
     * non-null privacy also requires the privacy column to equal privacy.getValue(), inserted
     * unquoted, and hidden auras are removed afterwards.
     */
    public List<Aura> getSubscribedAuras(String userName, ChannelPrivacy privacy)
    {
        SQLiteDatabase db = helper.getReadableDatabase();

        String creator = "creatorUsername";
        String escapedUserName = String.valueOf(userName).replace("'", "''");

        String isA2DefaultChannel = "isA2DefaultChannel";
        String selection;
        String privacyColumn = "privacy";
        if (privacy != null)
        {
            selection = String.format("(%1$s = '%2$s') AND (%3$s = 1 AND %4$s = %5$s)", creator, escapedUserName, isA2DefaultChannel,
                    privacyColumn, privacy.getValue());
        }
        else
        {
            selection = String.format("(%1$s = '%2$s') AND (%3$s = 1)", creator, escapedUserName, isA2DefaultChannel);
        }

        String[] selectionArgs = new String[0];
        String groupBy = null;

        Cursor cursor =
            db.query("auras left outer join channels using(channelId)", Aura.subscribedChannelRequiredFields, selection, selectionArgs, groupBy,
                    null, null);

        List<Aura> subscribedAuras = createList(cursor);

        subscribedAuras = filterHidden(subscribedAuras);

        return subscribedAuras;
    }

    /**
     * Removes hidden ids in place through the iterator and returns the same list object, so the
     * list passed in must support removal.
     */
    private List<Aura> filterHidden(List<Aura> auras)
    {
        // also filter hidden auras
        for (Iterator<Aura> iter = auras.listIterator(); iter.hasNext();)
        {
            Aura aura = iter.next();
            if (hiddenAuraIds.contains(aura.getUuid()))
            {
                iter.remove();
            }
        }
        
        return auras;
    }

    public List<Aura> getAuras()
    {
        return getAurasWithLimit(null);
    }
    
    /**
     * The SQL limit applies before hidden auras are dropped, so the result can be shorter than the
     * limit: limit 10 with two hidden auras among the first 10 rows gives 8. A null limit returns
     * every row.
     */
    public List<Aura> getAurasWithLimit(Integer limit)
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        
        Cursor cursor = db.query("auras left outer join channels using(channelId)", Aura.subscribedChannelRequiredFields,
                null, new String[0], null, null, null, limit == null ? null : limit.toString());

        int resultCount = cursor.getCount();
        List<Aura> auras = new ArrayList<Aura>(resultCount);
        cursor.moveToFirst();
        for (int i = 0; i < resultCount; ++i)
        {
            Aura aura = new Aura(cursor);
            // also filter hidden auras
            if (!hiddenAuraIds.contains(aura.getUuid()))
            {
                auras.add(aura);
            }
            cursor.moveToNext();
        }
        
        cursor.close();

        return auras;
    }

    /**
     * Deletes every aura whose superChannel column is '0' together with its link rows, then evicts
     * each one from the cache and notifies listeners; ids in the hidden set are left there.
     */
    public List<Aura> removeTopLevelAuras()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        
        // Read first, because these rows are gone after the deletes below.
        List<Aura> removed = createList(query(db, Aura.dbAuraRequiredFields, "superChannel = '0'", new String[0], null));

        // first, remove references to auras that we're going to remove
        delete(db, "auraLinks", "exists(select 1 from auras where auras.auraId = auraLinks.auraId and superChannel = '0')", null);
        
        // now remove top level auras
        delete(db, "auras", "superChannel = '0'", null);
        
        // notify listeners that we removed these auras
        for (Aura aura : removed)
        {
            removeFromCache(aura.getUuid());
            notifyAuraRemoved(aura);
        }
        
        return removed;
    }

    /**
     * Returns one entry per aura row, so a world shared by several auras appears several times,
     * and a null world id comes back as null.
     */
    public List<String> getWorldIds()
    {
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor = db.query("auras", new String[] { "worldId" }, null, null, null, null, null);

        try
        {
        
            int numAuras = cursor.getCount();
            List<String> worldIds = new ArrayList<String>(numAuras);
            
            cursor.moveToFirst();
            for (int i = 0; i < numAuras; ++i)
            {
                worldIds.add(cursor.getString(0));
                cursor.moveToNext();
            }
            return worldIds;
        }
        finally
        {
            // clean up
            cursor.close();
        }
    }

    /**
     * Returns every link id in auraLinks, across all auras.
     */
    public List<String> getLinkIds()
    {
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor = db.query("auraLinks", new String[] { "linkId" }, null, null, null, null, null);

        try
        {
        
            int numLinks = cursor.getCount();
            List<String> linkIds = new ArrayList<String>(numLinks);
            
            cursor.moveToFirst();
            for (int i = 0; i < numLinks; ++i)
            {
                linkIds.add(cursor.getString(0));
                cursor.moveToNext();
            }
            return linkIds;
        }
        finally
        {
            // clean up
            cursor.close();
        }
    }

    /**
     * Hides the aura with the given id from the filtered query results.
     */
    public void hideAura(String id)
    {
        // Only affects later queries that filter through hiddenAuraIds; the aura stays in the
        // database, and removeLink drops the id again when it deletes that aura.
        hiddenAuraIds.add(id);
    }

    /**
     * Renames only those of the old user's auras that lack a location and are not hidden, because
     * it reuses getAurasWithoutLocation; a failed row update is logged and the loop continues.
     */
    public void updateAuraCreatorNames(String oldUserName, String newUserName)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<Aura> aurasToUpdate = getAurasWithoutLocation(oldUserName);
        for(Aura aura : aurasToUpdate)
        {
            aura.update(null, null, null, null, null, null, null, newUserName, null, null, null, false);
            if (!update(db, aura))
            {
                LOG.e("could not update aura with uuid %s", aura.getUuid());
            }
        }
    }

    /**
     * Reads the stored count, adds one and writes it back with the timestamp, so 4 stored views
     * give 5; returns the new count even when the write fails, and 0 when the aura is missing.
     */
    public int incrementAuraCount(String auraId, long timestamp)
    {
        Aura aura = (Aura) findById(auraId);
        if (aura == null)
        {
            LOG.e("unable to find aura %s to increment count", auraId);
            return 0;
        }
        
        int numViews = aura.getNumViews() + 1;
        aura.update(null, null, null, null, null, null, null, null, null, numViews, timestamp, false);
        if (!update(helper.getWritableDatabase(), aura))
        {
            LOG.e("could not write updated view count of aura %s back to database", aura.getUuid());
        }
        return numViews;
    }
    
    /**
     * Update aura record.
     */
    public boolean updateAura(String id, String rev, String channelId)
    {
        // Writes only the revision and channel id; returns false when the aura is not found or the
        // update fails.
        Aura aura = (Aura) findById(id);
        
        if (aura == null)
        {
            LOG.e("unable to find aura %s locally to change revision", id);
            return false;
        }

        aura.update(rev, null, null, channelId, null, null, null, null, null, null, null, true);

        return update(helper.getWritableDatabase(), aura);
    }

    /**
     * Copies the remote revision, channel, name and location onto the stored aura, passing a
     * location only when both latitude and longitude are present; the trigger id goes into the
     * slot that saveHappenings fills with the world id.
     */
    public boolean updateAuraFromRemote(AuraDetails details)
    {
        Aura existingAura = (Aura) findById(details.id);
        
        if (existingAura == null)
        {
            LOG.w("unable to find aura %s to update properties", details.id);
            
            return false;
        }

        LatLong location = null;
        if (details.latitude != null && details.longitude != null)
        {
            location = new LatLong(details.latitude, details.longitude);
        }
        
        existingAura.update(details.rev, null, location, details.channelId, details.triggerId, null, details.name, null, null, null, null, false);

        return update(helper.getWritableDatabase(), existingAura);
    }
}
