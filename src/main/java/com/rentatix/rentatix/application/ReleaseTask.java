/*
 * Releases one startup permit on the setup when run; RentatixSetup keeps one as releaseWaiter.
 */
package com.rentatix.rentatix.application;

final class ReleaseTask implements Runnable {
    final RentatixSetup setup;

    ReleaseTask(RentatixSetup parent) {
        this.setup = parent;
    }
    
    
    @Override
    public final void run() {
    	 this.setup.startupPermits.release();
     }

}
