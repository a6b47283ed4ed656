/*
 * Drives application startup. start() posts core initialisation to the main handler, checks
 * storage and the event router, then queues the startup waiter, logon check and integrity check on
 * the scheduled executor. Four permits on a shared semaphore gate completion, one each from
 * resource load, logon, integrity check and tracker init. Once it has all four, the waiter calls
 * complete(), which posts CompleteTask. Failures and warnings are posted to the handler as
 * numbered codes for the callback, and a failure clears the callback.
 */
package com.rentatix.rentatix.application;

import android.os.Handler;
import android.os.StatFs;

import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

import java.io.File;
import java.util.concurrent.Semaphore;

public final class RentatixSetup {
    static final Logger log;
    final DataManager dataManager;
    private final Handler handler;
    /**
     * Starts at zero and is drained on each full start, so permits left from an earlier run cannot
     * satisfy the waiter.
     */
    final Semaphore startupPermits;
    final Runnable dataManagerInit;
    final SessionManagerLogonEvents logonListener;
    private final Runnable integrityCheck;
    private final Runnable resourceLoad;
    private final Runnable logonCheck;
    private final Runnable releaseWaiter;
    private final Runnable awaitStartup;
    /**
     * Replaced by start() and cleared by the first posted failure or by completion.
     */
    RentatixSetupCallback callback;
    boolean setupComplete;
    /**
     * Raw resource id for RawResourceLoadTask; when it is 0, start() releases the resource-load
     * permit itself.
     */
    int stage;
    /**
     * Set by start(); complete() starts AuraSyncManager only when it is true.
     */
    private boolean started;


    static {
        log = new Logger("setup");
    }

    RentatixSetup(DataManager dataManager) {
        this.startupPermits = new Semaphore(0);
        this.setupComplete = false;
        this.stage = 0;
        this.started = false;
        this.logonListener = new LogonListener(this);
        this.dataManagerInit = new com.rentatix.rentatix.application.DataInitTask(this);
        this.integrityCheck = new IntegrityCheckTask(this);
        this.resourceLoad = new RawResourceLoadTask(this);
        this.logonCheck = new LogonCheckTask(this);
        this.releaseWaiter = new ReleaseTask(this);
        this.awaitStartup = new AwaitStartupTask(this);
        this.dataManager = dataManager;
        this.handler = dataManager.getMainHandler();
    }

    /**
     * If a callback was already set, it is handed to PreviousCallbackTask instead of running setup
     * again; an already completed setup just completes again for the new callback.
     */
    final void start(RentatixSetupCallback cb) {
        RentatixSetupCallback previous;
        this.started = true;
        previous = this.callback;
        this.callback = cb;
        if (previous != null) {
            this.handler.post(new PreviousCallbackTask(this, previous));
        } else if (this.setupComplete) {
            this.complete();
        } else {
            this.startupPermits.drainPermits();
            this.handler.post(new com.rentatix.rentatix.application.CoreInitTask(this));
            File externalFilesDir = this.dataManager.getExternalFilesDir(null);
            if (externalFilesDir == null) {
                // Returns before the waiter is queued, so setup stops at failure code 1 even
                // though core initialisation has been posted.
                this.reportFailure(1);
                return;
            }
            StatFs stat = new StatFs(externalFilesDir.getAbsolutePath());
            // warn when less than 20 MB of external storage is free
            if ((((long) stat.getAvailableBlocks())) * ((long) stat.getBlockSize()) < 20971520) {
                this.reportWarning(101);
            }
            if (!DataManager.getInstance().getEventRouter().isReady()) {
                this.reportWarning(102);
            }

            if (this.stage > 0) {
                this.dataManager.getScheduledExecutor().execute(this.resourceLoad);
            } else {
                this.startupPermits.release();
            }
            // It blocks until logon, integrity check, resource load and tracker init have each
            // released a permit. Queued before the checks: a failed check shuts the executor down
            // at once, and a task queued after it would be rejected.
            this.dataManager.getScheduledExecutor().execute(this.awaitStartup);
            this.dataManager.getScheduledExecutor().execute(this.logonCheck);
            this.dataManager.getScheduledExecutor().execute(this.integrityCheck);
        }
    }

    /**
     * Subscribing to a shared channel needs the repository and session that setup brings up, so
     * links are skipped until setup has completed.
     */
    public final boolean skipsSharedLinks() {
        return !this.setupComplete;
    }

    final void setStage(int stage) {
        this.stage = stage;
    }

    final void reportFailure(int reason) {
        this.handler.post(new FailureNotifyTask(this, reason));
    }

    final void reportWarning(int warning) {
        this.handler.post(new WarningNotifyTask(this, warning));
    }

    /**
     * Reached from the waiter and directly from start() on a repeat start, and settings are saved
     * each time.
     */
    final void complete() {
        if (this.started) {
            AuraSyncManager.start();
        }
        this.dataManager.saveSettings();
        this.handler.post(new com.rentatix.rentatix.application.CompleteTask(this));
    }

    /**
     * Clearing the flag makes the next start() run the full sequence again and makes
     * skipsSharedLinks() return true.
     */
    final void resetFlag() {
        this.setupComplete = false;
    }
}
