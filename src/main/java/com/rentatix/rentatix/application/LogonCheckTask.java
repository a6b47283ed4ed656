/*
 * Runs on the executor during setup. With no repository it reports failure code 2 and shuts the
 * data manager down. Otherwise it registers the setup's logon listener and starts automatic logon,
 * whose outcome releases the logon permit.
 */
package com.rentatix.rentatix.application;

final class LogonCheckTask implements Runnable {
    final RentatixSetup setup;

    LogonCheckTask(RentatixSetup parent) {
        this.setup = parent;
    }


    @Override
    public final void run() {
        if (DataManager.getInstance().getRepository() == null) {
            this.setup.reportFailure(2);
            if (DataManager.getInstance() != null) {
                DataManager.getInstance().shutdown();
            }
        } else {
            // The listener is registered before autoLogon is called so that the logon outcome
            // reaches it.
            this.setup.dataManager.getSessionManager().addLogonListener(this.setup.logonListener);
            this.setup.dataManager.getSessionManager().autoLogon();
        }
    }

}
