/*
 * Passes a warning code to the setup callback on the handler, and the callback is kept, so several
 * warnings and a later completion can follow.
 */
package com.rentatix.rentatix.application;

final class WarningNotifyTask implements Runnable {
    final RentatixSetup owner;
    final int code;

    WarningNotifyTask(RentatixSetup owner, int code) {
        this.owner = owner;
        this.code = code;
    }


    @Override
    public final void run() {
        if (this.owner.callback != null) {
            this.owner.callback.onLoadWarning(this.code);
        }
    }

}
