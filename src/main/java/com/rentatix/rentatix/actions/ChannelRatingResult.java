/*
 * Rating reply that Jackson decodes from the liked and score fields.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

import org.codehaus.jackson.annotate.JsonProperty;

public class ChannelRatingResult extends DatabaseRecord {
    @JsonProperty("liked")
    public boolean liked;
    @JsonProperty("score")
    public int score;
}
