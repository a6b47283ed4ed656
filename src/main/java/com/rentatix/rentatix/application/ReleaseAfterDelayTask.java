/*
 * Releases the tracker-init startup permit when run; DataInitTask hands it to the tracker's
 * startWithTimeout.
 */
package com.rentatix.rentatix.application;

final class ReleaseAfterDelayTask implements Runnable {
    final DataInitTask parent;

    ReleaseAfterDelayTask(DataInitTask parent) {
        this.parent = parent;
    }


    @Override
    public final void run() {
        this.parent.setup.startupPermits.release();
    }

}
