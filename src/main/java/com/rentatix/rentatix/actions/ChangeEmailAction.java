package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.rentatix.request.ObjectRequest;

/**
 * Action to change the user's email on the server.
 */
public final class ChangeEmailAction extends DataManagerAction<Boolean> {
    /**
     * New email.
     */
    final String email;

    /**
     * Response listener.
     */
    Callback responseListener = new ChangeEmailResponseListener(this);

    /**
     * Creates a new ChangeEmailAction.
     *
     * @param email    New email
     * @param callback {@link ActionCallback} for the invoking class
     */
    public ChangeEmailAction(String email, ActionCallback<Boolean> callback) {
        super(callback);
        this.email = email;
    }

    @Override
    protected final void execute() {
        // Only the email is sent, with one retry.
        ObjectRequest request = new ObjectRequest(ServerType.PHONE, "/user/edit", this.dataManager.getObjectMapper(), EmailResponse.class);
        request.addParam("email", this.email);
        request.setCallback(this.responseListener);
        request.setRetryCount(1);
        this.dataManager.getSessionManager().sendRequest(this.actionId, request);
    }
}
