/*
 * Asks the phone server for a channel's rating by id. The decoded ChannelRatingResult goes to
 * ChannelRatingCallback, which writes the score and liked state to the repository before the
 * action finishes.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

public final class ChannelRatingAction extends DataManagerAction<Integer> {
    final String id;
    private final Callback ratingCallback = new ChannelRatingCallback(this);

    public ChannelRatingAction(String id, ActionCallback<Integer> resultCallback) {
        super(resultCallback);
        this.id = id;
    }

    @Override
    protected final void execute() {
        ObjectRequest objectRequest = new ObjectRequest(ServerType.PHONE, "/channels/getRating", false, dataManager.getObjectMapper(), ChannelRatingResult.class);
        objectRequest.addParam("id", id);
        objectRequest.setCallback(ratingCallback);
        // Retry count 4, the same as the listing requests and twice the search actions' 2.
        objectRequest.setRetryCount(4);
        dataManager.getSessionManager().sendRequest(actionId, objectRequest);
    }
}
