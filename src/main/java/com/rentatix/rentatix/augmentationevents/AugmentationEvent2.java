package com.rentatix.rentatix.augmentationevents;

import android.database.Cursor;

import com.rentatix.rentatix.AugmentationSource;

/**
 * An error event (eventClass 1): stored once per kind, repeats are counted.
 */
public class AugmentationEvent2 extends AugmentationSource
{
    public AugmentationEvent2(final int kind, final String description, final String sessionId,
            final String userId, final String routeId)
    {
        super(1, kind, description, sessionId, userId, routeId);
    }

    public AugmentationEvent2(final Cursor cursor)
    {
        super(cursor);
    }

    /**
     * One text from a tracker error's description, contents and severity.
     */
    public static String formatDescription(final String description, final String contents, final int severity)
    {
        final StringBuilder text = new StringBuilder().append(description).append(" (severity ").append(severity).append(')');
        if (contents != null && contents.length() > 0)
        {
            text.append(": ").append(contents);
        }
        return text.toString();
    }
}
