package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.request.MessageRequest;

/** Action to send a raw string message to the server. */
public class SendMessageAction extends DataManagerAction<String> {

    /** API URL to send the message. */
    private final String url;

    /** Message to send. */
    private final String body;

    /** Whether to retry several times on failure. */
    private final boolean retryLong;

    /**
     * @param url
     *            API URL
     * @param body
     *            Message body
     * @param retryLong
     *            Retries on failure
     */
    public SendMessageAction(String url, String body, boolean retryLong) {
        // A null callback is passed, so callers get no result; the cast selects the private
        // constructor.
        this(url, body, retryLong, (ActionCallback<String>) null);
    }

    /**
     * @param url
     *            API URL
     * @param body
     *            Message body
     * @param retryLong
     *            Retries on failure
     * @param callback
     *            {@link ActionCallback} for the result of the action
     */
    private SendMessageAction(String url, String body, boolean retryLong, ActionCallback<String> callback) {
        super(callback);
        this.url = url;
        this.body = body;
        this.retryLong = retryLong;
    }

    @Override
    protected final void execute() {
        MessageRequest request = new MessageRequest(ServerType.PHONE, this.url, this.body);
        request.setCallback(new ActionResultForwarder(this));
        // retryLong gives 5 retries; otherwise 2.
        request.setRetryCount(this.retryLong ? 5 : 2);
        this.dataManager.getSessionManager().sendRequest(this.actionId, request);
    }
}
