/*
 * Wraps one overlay document of an owned-overlays page, bound from the JSON key doc.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.interfaces.DatabaseRecord;

import org.codehaus.jackson.annotate.JsonProperty;

final class OverlayItem2 extends DatabaseRecord {
    @JsonProperty("doc")
    public Overlay result;

    private OverlayItem2() {
    }
}
