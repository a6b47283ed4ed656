/*
 * Copies the raw resource whose id is the setup's stage value into storage through
 * AugmentationFileUtil, then releases the resource-load startup permit. Any exception or
 * OutOfMemoryError only raises warning 103 and still releases the permit, so setup continues
 * without the resource.
 */
package com.rentatix.rentatix.application;

final class RawResourceLoadTask implements Runnable {
    final RentatixSetup setup;

    RawResourceLoadTask(RentatixSetup parent) {
        this.setup = parent;
    }


    @Override
    public final void run() {
        try {
            AugmentationFileUtil.copyRawResource(this.setup.dataManager, this.setup.dataManager.getResources().openRawResource(this.setup.stage));
            this.setup.startupPermits.release();
        } catch (Exception e) {
            this.setup.reportWarning(103);
            RentatixSetup.log.error(e);
            this.setup.startupPermits.release();
        } catch (OutOfMemoryError e) {
            this.setup.reportWarning(103);
            RentatixSetup.log.error(e);
            this.setup.startupPermits.release();
        }
    }

}
