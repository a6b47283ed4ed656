package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

import org.codehaus.jackson.annotate.JsonProperty;

/** JSON class to get new revision from server. */
class RevisionResponse extends DatabaseRecord {
    /** ID text value. */
    @JsonProperty("id")
    public String id;

    /** Revision text value. */
    @JsonProperty("rev")
    public String rev;

    /** Creates a new RevisionResponse. */
    private RevisionResponse() {
    }
}
