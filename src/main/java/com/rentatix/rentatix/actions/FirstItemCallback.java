/*
 * Holds a RegisterAction and handles a list result by reading its first element; errors are not
 * passed on.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

import java.util.List;

final class FirstItemCallback implements Callback {
    final RegisterAction owner;

    FirstItemCallback(RegisterAction registerAction) {
        owner = registerAction;
    }

    @Override
    public final void onError(int code) {
    }

    @Override
    public final void onSuccess(Object result) {
        ((List) result).get(0);
    }
}
