/*
 * One row of a channel listing reply. Jackson fills channel from the row's doc field, and it stays
 * null when that field is absent.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.interfaces.DatabaseRecord;

import org.codehaus.jackson.annotate.JsonProperty;

final class ChannelListEntry extends DatabaseRecord {
    @JsonProperty("doc")
    public Channel channel;

    private ChannelListEntry() {
    }
}
