package com.rentatix.rentatix.application;

/**
 * Tells a setup callback that a later start() took its place: its wait ends as interrupted
 * (code 7), and the new callback gets the result.
 */
final class PreviousCallbackTask implements Runnable {
    final RentatixSetup setup;
    final RentatixSetupCallback previous;

    PreviousCallbackTask(RentatixSetup setup, RentatixSetupCallback previous) {
        this.setup = setup;
        this.previous = previous;
    }

    @Override
    public final void run() {
        this.previous.onLoadFail(7);
    }
}
