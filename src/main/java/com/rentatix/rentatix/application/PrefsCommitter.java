/*
 * Commits a preferences editor synchronously; commit writes before returning, and its success
 * result is ignored here.
 */
package com.rentatix.rentatix.application;

import android.content.SharedPreferences;

/**
 * Writes preference edits back.
 */
public final class PrefsCommitter {

    private PrefsCommitter() {
    }

    public static void commit(SharedPreferences.Editor editor) {
        editor.commit();
    }
}
