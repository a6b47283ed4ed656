package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

import java.util.List;

/**
 * Decoded body of a channel listing request. The callback handles a null results list.
 */
class ChannelListResult extends DatabaseRecord {
    public List<ChannelListEntry> results;

    private ChannelListResult() {
    }
}
