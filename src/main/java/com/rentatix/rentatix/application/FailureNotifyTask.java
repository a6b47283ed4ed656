/*
 * Delivers a failure code to the setup callback on the handler and then clears the callback, so
 * only the first failure posted reaches it.
 */
package com.rentatix.rentatix.application;

final class FailureNotifyTask implements Runnable {
    final RentatixSetup owner;
    final int code;

    FailureNotifyTask(RentatixSetup owner, int code) {
        this.owner = owner;
        this.code = code;
    }


    @Override
    public final void run() {
        if (this.owner.callback != null) {
            this.owner.callback.onLoadFail(this.code);
            this.owner.callback = null;
        }
    }

}
