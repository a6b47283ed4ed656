/*
 * Holds one usage event both as a row of the "usages" table and as the JSON object sent to the
 * server. A new event gets a random UUID id, the current time and a count of 1. The Cursor
 * constructor rebuilds a stored event from its row. toContentValues and toKeyContentValues give
 * the row values behind the Databaseable contract, whose table and id column are "usages" and
 * "eventId". toJson gives the upload form, which carries every field except eventClass.
 */
package com.rentatix.rentatix;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentatix.rentatix.interfaces.Databaseable;

/**
 * One usage event waiting in the local usages table to be uploaded (eventClass 0).
 */
public class AugmentationSource implements Databaseable
{
    /**
     * COLUMNS names every column the Cursor constructor reads from this table.
     */
    public static final String TABLE_NAME = "usages";

    public static final String[] COLUMNS = {
        "eventId", "eventClass", "eventTime", "kind", "count", "description", "sessionId", "userId", "routeId"
    };

    private final String eventId;
    private final int eventClass;
    private final long eventTime;
    private final int kind;
    /**
     * Only field that can change after construction, through setCount; every other field is final.
     */
    private int count;
    private final String description;
    private final String sessionId;
    private final String userId;
    private final String routeId;

    /**
     * A new event of the given class and kind, happening now.
     */
    public AugmentationSource(final int eventClass, final int kind, final String description,
            final String sessionId, final String userId, final String routeId)
    {
        // A random UUID string is the row key returned by getId and the eventId of the JSON, so
        // each new event gets its own row.
        this.eventId = UUID.randomUUID().toString();
        this.eventClass = eventClass;
        // Wall-clock milliseconds since the epoch at construction, stored unchanged in both the
        // row and the JSON.
        this.eventTime = System.currentTimeMillis();
        this.kind = kind;
        // A fresh event counts once; setCount can replace the count later.
        this.count = 1;
        this.description = description;
        this.sessionId = sessionId;
        this.userId = userId;
        this.routeId = routeId;
    }

    /**
     * Rebuilds a stored event from the cursor's current row, looking each column up by name. The
     * query may select columns in any order, but it must include all nine of COLUMNS and the
     * cursor must sit on a row.
     */
    public AugmentationSource(final Cursor cursor)
    {
        eventId = cursor.getString(cursor.getColumnIndex("eventId"));
        eventClass = cursor.getInt(cursor.getColumnIndex("eventClass"));
        eventTime = cursor.getLong(cursor.getColumnIndex("eventTime"));
        kind = cursor.getInt(cursor.getColumnIndex("kind"));
        count = cursor.getInt(cursor.getColumnIndex("count"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        sessionId = cursor.getString(cursor.getColumnIndex("sessionId"));
        userId = cursor.getString(cursor.getColumnIndex("userId"));
        routeId = cursor.getString(cursor.getColumnIndex("routeId"));
    }

    public String getEventId()
    {
        return eventId;
    }

    public int getKind()
    {
        return kind;
    }

    public void setCount(final int count)
    {
        this.count = count;
    }

    /**
     * The event as uploaded to the server.
     */
    public JSONObject toJson()
    {
        final JSONObject json = new JSONObject();
        try
        {
            json.put("eventId", eventId);
            json.put("eventTime", eventTime);
            json.put("kind", kind);
            json.put("count", count);
            json.put("description", description);
            json.put("sessionId", sessionId);
            json.put("userId", userId);
            json.put("routeId", routeId);
        }
        catch (JSONException e)
        {
            // JSONException is checked; wrapping it in an unchecked exception lets toJson go
            // without a throws clause.
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    @Override
    public String getIdColumnName()
    {
        return "eventId";
    }

    @Override
    public String getId()
    {
        return eventId;
    }

    @Override
    public ContentValues toKeyContentValues()
    {
        // The full row values plus the eventId key, built on toContentValues so the two stay in
        // step.
        final ContentValues values = toContentValues();
        values.put("eventId", eventId);
        return values;
    }

    @Override
    public ContentValues toContentValues()
    {
        // Holds every column except eventId, which only toKeyContentValues adds.
        final ContentValues values = new ContentValues();
        values.put("eventClass", eventClass);
        values.put("eventTime", eventTime);
        values.put("kind", kind);
        values.put("count", count);
        values.put("description", description);
        values.put("sessionId", sessionId);
        values.put("userId", userId);
        values.put("routeId", routeId);
        return values;
    }
}
