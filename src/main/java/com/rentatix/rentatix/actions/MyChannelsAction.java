/*
 * Asks the repository for the channels of the current session's user id, passing includeHidden
 * (false by default) and a fixed false flag, and forwards the result to the caller.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.List;

public final class MyChannelsAction extends DataManagerAction<List<Channel>> {
    boolean includeHidden = false;

    public MyChannelsAction(ActionCallback<List<Channel>> actionCallback) {
        super(actionCallback);
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void execute() {
        dataManager.getRepository().getChannels(dataManager.getSessionManager().getUserId(), this.includeHidden, false, new ActionResultForwarder(this));
    }
}
