/*
 * Decoded overlay search reply. Jackson fills results, which stays null when the field is absent.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.interfaces.DatabaseRecord;

import java.util.List;

class OverlaySearchResult extends DatabaseRecord {
    public List<Overlay> results;

    private OverlaySearchResult() {
    }
}
