package com.rentatix.rentatix.repository;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.rentatix.rentatix.interfaces.Databaseable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of the repositories: reads and writes the rows of one table and keeps the objects it last
 * read, by id, as long as someone else still holds them.
 */
public abstract class DatabaseRepository
{
    protected final DatabaseHelper helper;

    /**
     * Row id to a Reference of the object last read for it.
     */
    protected final Map channelCache = new HashMap();

    protected DatabaseRepository(final DatabaseHelper helper)
    {
        this.helper = helper;
    }

    protected abstract Databaseable createFromCursor(Cursor cursor);

    protected abstract void onInserted(Databaseable record);

    protected abstract void onDeleted(Databaseable record);

    protected abstract void onUpdated(Databaseable record);

    protected abstract String getTableName();

    protected abstract String getIdColumn();

    /**
     * Builds one object per row of the cursor and closes it. A cursor of whole rows of the table
     * hands out the cached object of a row where there is one, and keeps the ones it builds, as
     * findById does; a read of other columns builds new objects and keeps none.
     */
    protected <T> List<T> createList(final Cursor cursor)
    {
        final List<T> list = new ArrayList<T>(cursor.getCount());
        try
        {
            final boolean wholeRows = holdsWholeRows(cursor);
            if (cursor.moveToFirst())
            {
                do
                {
                    Databaseable record = wholeRows
                            ? findCached(cursor.getString(cursor.getColumnIndex(getIdColumn()))) : null;
                    if (record == null)
                    {
                        record = createFromCursor(cursor);
                        if (wholeRows)
                        {
                            putInCache(record);
                        }
                    }
                    list.add((T) record);
                }
                while (cursor.moveToNext());
            }
        }
        finally
        {
            cursor.close();
        }
        return list;
    }

    /**
     * True when the cursor holds the table's columns, all of them and no others.
     */
    private boolean holdsWholeRows(final Cursor cursor)
    {
        final Cursor table = query(helper.getReadableDatabase(), null, "0", null, null);
        try
        {
            return new HashSet<String>(Arrays.asList(cursor.getColumnNames()))
                    .equals(new HashSet<String>(Arrays.asList(table.getColumnNames())));
        }
        finally
        {
            table.close();
        }
    }

    /**
     * The object of the row with this id: the cached one if there is one, else one read from the
     * row. Null when the table has no such row.
     */
    public Databaseable findById(final String id)
    {
        Databaseable record = null;
        final Cursor cursor = query(helper.getReadableDatabase(), null, getIdColumn() + " = ?", new String[] { id }, null);
        try
        {
            if (cursor.moveToFirst())
            {
                record = findCached(id);
                if (record == null)
                {
                    record = createFromCursor(cursor);
                    putInCache(record);
                }
            }
            else
            {
                removeFromCache(id);
            }
        }
        finally
        {
            cursor.close();
        }
        return record;
    }

    protected Databaseable findCached(final String id)
    {
        final Reference ref = (Reference) channelCache.get(id);
        return (ref == null) ? null : (Databaseable) ref.get();
    }

    protected void removeFromCache(final String id)
    {
        channelCache.remove(id);
    }

    private void putInCache(final Databaseable record)
    {
        channelCache.put(record.getId(), new WeakReference<Databaseable>(record));
    }

    protected boolean exists(final SQLiteDatabase db, final String column, final String value)
    {
        final Cursor cursor = db.query(getTableName(), new String[] { column }, column + " = ?", new String[] { value }, null, null, null);
        try
        {
            return cursor.getCount() > 0;
        }
        finally
        {
            cursor.close();
        }
    }

    protected boolean insert(final SQLiteDatabase db, final Databaseable record)
    {
        if (db.insert(record.getTableName(), null, record.toKeyContentValues()) == -1)
        {
            return false;
        }
        onInserted(record);
        return true;
    }

    protected boolean update(final SQLiteDatabase db, final Databaseable record)
    {
        final int rows = db.update(record.getTableName(), record.toContentValues(),
                record.getIdColumnName() + " = ?", new String[] { record.getId() });
        if (rows == 0)
        {
            return false;
        }
        onUpdated(record);
        return true;
    }

    /**
     * True when the statement ran, whether or not any row matched.
     */
    protected static boolean delete(final SQLiteDatabase db, final String table, final String whereClause, final String[] whereArgs)
    {
        try
        {
            db.delete(table, whereClause, whereArgs);
            return true;
        }
        catch (SQLException e)
        {
            return false;
        }
    }

    protected Cursor query(final SQLiteDatabase db, final String[] columns, final String selection, final String[] selectionArgs, final String orderBy)
    {
        return db.query(getTableName(), columns, selection, selectionArgs, null, null, orderBy);
    }

    /**
     * The ids as SQL string literals separated by commas: 'a','b'.
     */
    protected static String joinQuoted(final Iterable<String> ids)
    {
        final StringBuilder joined = new StringBuilder();
        for (final Iterator<String> iter = ids.iterator(); iter.hasNext();)
        {
            joined.append('\'').append(String.valueOf(iter.next()).replace("'", "''")).append('\'');
            if (iter.hasNext())
            {
                joined.append(',');
            }
        }
        return joined.toString();
    }

    /**
     * Deletes the row with this id and tells the subclass. False when there is no such row.
     */
    public boolean removeById(final String id)
    {
        final Databaseable record = findById(id);
        if (record == null)
        {
            return false;
        }
        if (!delete(helper.getWritableDatabase(), getTableName(), getIdColumn() + " = ?", new String[] { id }))
        {
            return false;
        }
        removeFromCache(id);
        onDeleted(record);
        return true;
    }
}
