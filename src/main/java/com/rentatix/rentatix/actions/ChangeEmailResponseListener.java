/*
 * Applies the server's answer to an email change: only an ok reply stores the new address in the
 * session, and the flag is then delivered either way.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

/**
 * Response listener to change email.
 */
final class ChangeEmailResponseListener implements Callback {
    /**
     * Parent action.
     */
    final ChangeEmailAction action;

    /**
     * @param action Parent action
     */
    ChangeEmailResponseListener(ChangeEmailAction action) {
        this.action = action;
    }

    @Override
    public final void onError(int errorTextId) {
        this.action.reportError(errorTextId);
    }

    @Override
    public final void onSuccess(Object result) {
        EmailResponse response = (EmailResponse)result;
        if(response.isOk) {
            this.action.dataManager.getSessionManager().setEmail(this.action.email);
        }
        // A refusal reaches the caller as false through deliverResult, not through reportError.
        this.action.deliverResult(response.isOk);
    }
}
