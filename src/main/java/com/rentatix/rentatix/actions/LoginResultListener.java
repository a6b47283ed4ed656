/*
 * Callback holding a login action. Errors are ignored, and success only reads the first element of
 * the list result, which throws if the list is empty.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

import java.util.List;

final class LoginResultListener implements Callback {
    final LoginAction action;

    LoginResultListener(LoginAction loginAction) {
        this.action = loginAction;
    }

    @Override
    public final void onError(int code) {
    }

    @Override
    public final void onSuccess(Object result) {
        ((List) result).get(0);
    }
}
