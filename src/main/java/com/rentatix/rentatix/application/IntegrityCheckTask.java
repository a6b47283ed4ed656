/*
 * Checks resource integrity against the data manager and supplies one of the four startup permits
 * only when the check returns true. A false result or any exception reports failure code 6 and
 * shuts the data manager down without releasing the permit, so the startup waiter never receives
 * it.
 */
package com.rentatix.rentatix.application;

import android.util.Log;

import com.rentatix.rentatix.integrity.IntegrityChecker;

final class IntegrityCheckTask implements Runnable {
    final RentatixSetup setup;

    IntegrityCheckTask(RentatixSetup parent) {
        this.setup = parent;
    }


    @Override
    public final void run() {
        try {
            if (new IntegrityChecker(DataManager.getInstance()).check()) {
                this.setup.startupPermits.release();
            } else {
                this.setup.reportFailure(6);
                if (DataManager.getInstance() != null) {
                    DataManager.getInstance().shutdown();
                }
                // The log line is written after shutdown has been requested; the callback learns
                // of the failure through the posted code.
                Log.e("RentatixKernel", "Resource integrity check failed");
            }
        } catch (Exception e) {
            this.setup.reportFailure(6);
            if (DataManager.getInstance() != null) {
                DataManager.getInstance().shutdown();
            }
            RentatixSetup.log.error(e);
        }
    }

}
