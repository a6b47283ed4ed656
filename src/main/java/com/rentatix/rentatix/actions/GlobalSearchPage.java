/*
 * Jackson-mapped page of global search results, read by GlobalSearchListener.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

import java.util.List;

class GlobalSearchPage extends DatabaseRecord {
    public List<GlobalSearchItem> results;

    private GlobalSearchPage() {
    }
}
