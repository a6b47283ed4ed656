/*
 * Jackson-mapped page of owned overlays, read by OwnedOverlaysListener.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

import java.util.List;

class OverlayPage extends DatabaseRecord {
    public List<OverlayItem2> results;

    private OverlayPage() {
    }
}
