/*
 * Runs on the setup handler to mark setup complete, call onLoaded, then clear the callback so
 * later failure posts skip it.
 */
package com.rentatix.rentatix.application;

final class CompleteTask implements Runnable {
    final RentatixSetup setup;

    CompleteTask(RentatixSetup parent) {
        this.setup = parent;
    }


    @Override
    public final void run() {
        this.setup.setupComplete = true;
        this.setup.callback.onLoaded();
        this.setup.callback = null;
    }

}
