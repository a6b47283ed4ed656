/*
 * Jackson-mapped record of one channel document, read when a global search fetches a channel's
 * name. Each public field binds the JSON key named in its annotation, and the private constructor
 * leaves creation to the mapper.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

import org.codehaus.jackson.annotate.JsonProperty;

class GlobalSearchChannel extends DatabaseRecord {
    @JsonProperty("creationTime")
    public long creationTime;
    @JsonProperty("description")
    public String description;
    @JsonProperty("id")
    public String id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("ownerId")
    public String ownerId;
    @JsonProperty("privacy")
    public String privacy;
    @JsonProperty("rev")
    public String rev;
    @JsonProperty("updateTime")
    public long updateTime;

    private GlobalSearchChannel() {
    }
}
