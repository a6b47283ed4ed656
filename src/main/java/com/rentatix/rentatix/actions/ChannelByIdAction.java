/*
 * Loads a channel by id and makes sure its server subscription exists before handing it back. The
 * work is delegated to ChannelByIdCallback, which reads channelId back from this action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

public class ChannelByIdAction extends DataManagerAction<Channel> {
    final String channelId;

    @Override
    protected final void execute() {
        dataManager.execute(new ChannelByIdCallback(this, channelId));
    }

    public ChannelByIdAction(String channelId) {
        this(channelId, (byte) 0);
    }

    private ChannelByIdAction(String channelId, byte unusedMarker) {
        super(null);
        this.channelId = channelId;
    }
}
