/*
 * Waits on the setup's startup semaphore until four permits are available and then completes
 * setup; if interrupted while waiting, it reports failure code 7 and shuts the data manager down.
 */
package com.rentatix.rentatix.application;

final class AwaitStartupTask implements Runnable {
    final RentatixSetup setup;

    AwaitStartupTask(RentatixSetup parent) {
        this.setup = parent;
    }


    @Override
    public final void run() {
        try {
            // one permit each from resource load, logon, integrity check and tracker init
            this.setup.startupPermits.acquire(4);
            this.setup.complete();
        } catch (InterruptedException e) {
            // An interrupted acquire(4) takes no permits, so complete() is not reached on this
            // path.
            this.setup.reportFailure(7);
            if (DataManager.getInstance() != null) {
                DataManager.getInstance().shutdown();
            }
        }
    }

}
