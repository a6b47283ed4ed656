package com.rentatix.rentatix.exceptions;

import android.content.Context;

/**
 * An error that carries the id of the string resource describing it. The id also serves as
 * dialog id.
 */
public class RentatixNumberedException extends Exception {
    private static final long serialVersionUID = 1L;
    private final int messageId;

    public RentatixNumberedException(int messageId) {
        super("error " + messageId);
        this.messageId = messageId;
    }

    public RentatixNumberedException(Context context, int messageId) {
        super(context.getString(messageId));
        this.messageId = messageId;
    }

    /**
     * @return the string resource id of the error message
     */
    public final int getMessageId() {
        return this.messageId;
    }
}
