package com.rentatix.rentatix.interfaces;

import android.content.ContentValues;

/**
 * An object stored as one row of a table in the local database.
 */
public interface Databaseable
{
    /** The table holding the row. */
    String getTableName();

    /** The name of the id column. */
    String getIdColumnName();

    /** The value of the id column. */
    String getId();

    /** The column values, id included (for inserts). */
    ContentValues toKeyContentValues();

    /** The column values without the id (for updates by id). */
    ContentValues toContentValues();
}
