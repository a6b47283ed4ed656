/*
 * Persists usage and error events in one usages table, told apart by the eventClass column: 0 is
 * read back as usages, 1 as errors. Repeated events of the same kind passed to recordAugmentation
 * are counted in memory. Only the first one is inserted, and the tally is written onto the stored
 * rows when error events are read back. Class 1 rows are built as AugmentationEvent2, all others
 * as AugmentationSource.
 */
package com.rentatix.rentatix.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

import com.rentatix.rentatix.AugmentationSource;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent2;
import com.rentatix.rentatix.interfaces.Databaseable;

import java.util.ArrayList;
import java.util.List;

public final class UsageRepository extends DatabaseRepository {
    private static final Logger log = new Logger("UsageMan");

    /**
     * Maps each event kind to the number of recordAugmentation calls since its tally was last
     * written; a missing kind reads as 0.
     */
    private final SparseIntArray usageCounts;

    @Override
    protected final Databaseable createFromCursor(Cursor c) {
        final Databaseable result;
        final int kind = c.getInt(c.getColumnIndex("eventClass"));
        // event class 1 holds error events, anything else is a usage
        if (kind == 1) {
            result = new AugmentationEvent2(c);
        }
        else {
            result = new AugmentationSource(c);
        }
        return result;
    }

    @Override
    protected final void onInserted(Databaseable record) {
    }

    @Override
    protected final void onDeleted(Databaseable record) {
    }

    @Override
    protected final void onUpdated(Databaseable record) {
    }

    public UsageRepository(DatabaseHelper helper)
    {
        super(helper);
        this.usageCounts = new SparseIntArray();
    }

    public final boolean insertEvent(AugmentationSource event) {
        return insert(helper.getWritableDatabase(), event);
    }

    /**
     * The first event of a kind inserts a row and starts its tally at 1; later events only raise
     * the tally. Example: three events of kind 5 give one row and a tally of 3. Returns the insert
     * result, or true when nothing was inserted.
     */
    public final boolean recordAugmentation(AugmentationEvent2 event) {
        boolean success = true;

        final int kind = event.getKind();
        int eventCount = usageCounts.get(kind);
        if (eventCount <= 0) {
            usageCounts.append(kind, 1);
            success = insertEvent(event);
        } else {
            usageCounts.put(kind, ++eventCount);
        }

        return success;
    }

    /**
     * Usage rows (eventClass 0), newest first.
     */
    public final List<AugmentationSource> getUsages() {
        final SQLiteDatabase db = helper.getReadableDatabase();
        final Cursor usageCursor = query(db,
                AugmentationSource.COLUMNS,
                "eventClass = ?",
                new String[] { Integer.toString(0) }, "eventTime DESC");
        return createList(usageCursor);
    }

    /**
     * Runs in a write transaction because reading the error rows also writes tallies. A row whose
     * kind tally exceeds 1 gets that count saved, and a successful save clears the tally, so the
     * next event of that kind inserts a fresh row. A tally of 1 is left in place.
     */
    public final List<AugmentationSource> getErrorEvents() {
        final SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransactionWithListener(new LoggingTransactionListener("getErrors"));

        final List<AugmentationSource> events;
        try {
            final Cursor errorCursor = query(db,
                    AugmentationSource.COLUMNS,
                    "eventClass = ?", new String[] { Integer.toString(1) }, "eventTime DESC");
            events = createList(errorCursor);

            for (final AugmentationSource event : events) {
                final int eventCount = usageCounts.get(event.getKind());
                if (eventCount > 1) {
                    event.setCount(eventCount);
                    if (update(db, event)) {
                        usageCounts.delete(event.getKind());
                    }
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return events;
    }

    /**
     * Drops each event from the cache first, then deletes all their rows in one statement, with
     * the ids joined into the clause.
     */
    public final void deleteEvents(List<AugmentationSource> events) {
        final SQLiteDatabase db = helper.getWritableDatabase();

        final List<String> ids = new ArrayList<String>();
        for (final AugmentationSource e : events) {
            final String eid = e.getEventId();
            removeFromCache(eid);
            ids.add(eid);
        }
        db.delete("usages", "eventId IN (" + joinQuoted(ids) + ")", new String[] {});
    }

    @Override
    protected final String getTableName() {
        return "usages";
    }

    @Override
    protected final String getIdColumn() {
        return "eventId";
    }
}
