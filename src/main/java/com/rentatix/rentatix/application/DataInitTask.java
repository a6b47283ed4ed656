/*
 * Runs on the scheduled executor after core initialisation and starts the data manager's tracker
 * with a timeout of 10.0, passing a ReleaseAfterDelayTask that releases the tracker-init startup
 * permit. Any exception, class initialisation error or missing class reports failure code 5 and
 * shuts the data manager down.
 */
package com.rentatix.rentatix.application;

final class DataInitTask implements Runnable {
    final RentatixSetup setup;

    DataInitTask(RentatixSetup parent) {
        this.setup = parent;
    }


    @Override
    public final void run() {
        try {
            // Calling getTracker once on its own means an error in obtaining the tracker is raised
            // before startWithTimeout is reached.
            DataManager.getInstance().getTracker();
            DataManager.getInstance().getTracker().startWithTimeout(new ReleaseAfterDelayTask(this), 10.0);
        } catch (Exception e) {
            RentatixSetup.log.error(e);
            this.setup.reportFailure(5);
            if (DataManager.getInstance() != null) {
                DataManager.getInstance().shutdown();
            }
        } catch (ExceptionInInitializerError e) {
            // catch (Exception) does not cover Error subclasses, so these linkage errors are
            // caught separately with the same handling.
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
        }
    }

}
