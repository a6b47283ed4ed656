/*
 * Performs the first setup step by initialising the data manager's camera size and then handing
 * the tracker-init task to the scheduled executor. Each error maps to a numbered failure report
 * followed by a data manager shutdown. A numbered exception gives code 3 for
 * rentatix_noPreviewSizeError, 8 for rentatix_noTrActInManifestError and 4 for any other message
 * id. Class initialisation and class loading errors both give code 5.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

import java.util.concurrent.RejectedExecutionException;

final class CoreInitTask implements Runnable {
    final RentatixSetup setup;

    CoreInitTask(RentatixSetup parent) {
        this.setup = parent;
    }


    @Override
    public final void run() {
        try {
            this.setup.dataManager.initCameraSize();
            // Reached only if initCameraSize returned normally; dataManagerInit is the
            // DataInitTask whose tracker start supplies one of the four startup permits.
            this.setup.dataManager.getScheduledExecutor().execute(this.setup.dataManagerInit);
        } catch (RentatixNumberedException e) {
            RentatixSetup.log.error(e);
            // Exceptions are told apart by message resource id, not by type, so any other id falls
            // through to code 4.
            if (e.getMessageId() == R.string.rentatix_noPreviewSizeError) {
                this.setup.reportFailure(3);
                if (DataManager.getInstance() != null) {
                    DataManager.getInstance().shutdown();
                }
            } else if (e.getMessageId() == R.string.rentatix_noTrActInManifestError) {
                this.setup.reportFailure(8);
                if (DataManager.getInstance() != null) {
                    DataManager.getInstance().shutdown();
                }
            } else {
                this.setup.reportFailure(4);
                if (DataManager.getInstance() != null) {
                    DataManager.getInstance().shutdown();
                }
            }
        } catch (ExceptionInInitializerError e) {
            // These are Errors, not Exceptions, so they need their own catches; both are treated
            // alike as code 5.
            RentatixSetup.log.error(e);
            this.setup.reportFailure(5);
            if (DataManager.getInstance() != null) {
                DataManager.getInstance().shutdown();
            }
        } catch (NoClassDefFoundError e) {
            RentatixSetup.log.error(e);
            this.setup.reportFailure(5);
            if (DataManager.getInstance() != null) {
                DataManager.getInstance().shutdown();
            }
        } catch (RejectedExecutionException e) {
            // A check on the executor failed first and shut the data manager down; that failure
            // has been reported.
            RentatixSetup.log.error(e);
        }
    }

}
