package com.rentatix.rentatix.dataevents;

/**
 * The tracker needs the description of an overlay.
 */
public class OverlayGetDataRequired extends DataEvent {
    private final String query;
    private final boolean fullSize;

    public OverlayGetDataRequired(String query, boolean fullSize) {
        this.query = query;
        this.fullSize = fullSize;
    }

    /** The overlay id to fetch. */
    public final String getQuery() {
        return this.query;
    }

    public final boolean isFullSize() {
        return this.fullSize;
    }
}
