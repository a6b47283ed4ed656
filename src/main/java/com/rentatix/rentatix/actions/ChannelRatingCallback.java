package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class ChannelRatingCallback implements Callback {
    final ChannelRatingAction owner;

    ChannelRatingCallback(ChannelRatingAction channelRatingAction) {
        owner = channelRatingAction;
    }

    @Override
    public final void onError(int code) {
        owner.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        ChannelRatingResult channelRatingResult = (ChannelRatingResult) result;
        // The server values are written to the repository first. The action finishes only when
        // that update reports back through ActionResultForwarder.
        owner.dataManager.getRepository().updateAuraState(owner.id, channelRatingResult.score, channelRatingResult.liked, new ActionResultForwarder(owner));
    }
}
