package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

import org.codehaus.jackson.annotate.JsonProperty;

/** JSON class to receive created channel from server. */
class AddChannelResponse
        extends DatabaseRecord {
    /** Channel ID. */
    @JsonProperty("id")
    public String id;

    /** Channel revision. */
    @JsonProperty("rev")
    public String rev;

    /** Creates a new AddChannelResponse. */
    private AddChannelResponse() {
    }
}
