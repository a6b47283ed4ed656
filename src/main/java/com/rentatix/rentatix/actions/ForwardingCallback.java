/*
 * Finishes an AddAuraAction when its request succeeds, delivering the action's own auraId rather
 * than the response body. Request errors go to reportError with their code.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.request.Callback;

final class ForwardingCallback implements Callback {
    final AddAuraAction target;

    ForwardingCallback(AddAuraAction addAuraAction) {
        target = addAuraAction;
    }

    @Override
    public final void onError(int code) {
        target.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        target.deliverResult(target.auraId);
    }
}
