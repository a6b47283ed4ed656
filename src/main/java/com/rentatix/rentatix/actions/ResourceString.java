package com.rentatix.rentatix.actions;

import android.content.Context;

/** Class to hold a string resource ID and its translated text. */
public final class ResourceString {

    /** Resource ID for the string. */
    private final int resId;

    /** Translated string for the resource ID. */
    private final String text;

    /**
     * @param context
     *            Context
     * @param resId
     *            Message resource ID
     */
    ResourceString(Context context, int resId) {
        this.resId = resId;
        // The text is resolved once, here, and getText and toString return this stored copy.
        this.text = context.getString(this.resId);
    }

    /** @return the resource ID */
    public final int getResId() {
        return this.resId;
    }

    /** @return translated string for the resource ID */
    public final String getText() {
        return this.text;
    }

    @Override
    public final String toString() {
        return this.text;
    }
}
