/*
 * Collects load requests into batches of three and runs each full batch as one job on a two-thread
 * pool. enqueue adds a name, a request slot and a result slot to parallel arrays under a single
 * lock. The third entry submits copies of the arrays and maps every name in the batch to the
 * shared BatchFuture in pendingLoads, which cancel consults. Each enqueue also restarts a 275 ms
 * timer that runs BatchSubmitter with this loader, and releaseBatch lets that runnable reset the
 * count.
 */
package com.rentatix.rentatix2.loader;

import android.os.Handler;

import com.rentatix.rentatix.application.Logger;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class GridLoader {
    /**
     * The first getInstance call creates the instance, so new Handler() binds to the Looper of
     * that calling thread.
     */
    private static GridLoader instance = null;
    public static final Logger gridTag = new Logger("grid");
    /**
     * The 275 ms BatchSubmitter timer is posted to and removed from this Handler, so it runs on
     * the Looper thread that built the loader.
     */
    private final Handler handler;

    private final Object lock = new Object();
    /**
     * names, tasks and callbacks are parallel arrays: slot i of each belongs to the same request,
     * and count is the number of filled slots, which is 0 to 2 between calls.
     */
    ResultSlot[] callbacks = new ResultSlot[3];
    int count = 0;
    String[] names = new String[3];
    private final Runnable refreshRunnable = new BatchSubmitter(this);
    RequestSlot[] tasks = new RequestSlot[3];
    /**
     * Maps each submitted name to the future of its batch, so the three names of one batch share a
     * single BatchFuture.
     */
    final ConcurrentHashMap<String, BatchFuture> pendingLoads = new ConcurrentHashMap<String, BatchFuture>();
    ExecutorService executor;

    protected GridLoader() {
        handler = new Handler();
        executor = createExecutor();
    }

    private static ExecutorService createExecutor() {
        // Fixed pool of exactly two threads with zero keep-alive; batches waiting for a thread sit
        // in TaskQueue.
        return new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, new TaskQueue());
    }

    public static GridLoader getInstance() {
        if (instance == null) {
            instance = new GridLoader();
        }
        return instance;
    }

    /**
     * Empties the batch being collected, once BatchSubmitter has handed it to a job.
     */
    static void releaseBatch(GridLoader loader) {
        loader.count = 0;
    }

    /**
     * Null names are ignored. A name that was already submitted is cancelled through its batch
     * future, and if that succeeds, every name in the batch leaves pendingLoads. After that, the
     * first matching entry of the batch still being collected is removed.
     */
    public final void cancel(String taskName) {
        if (taskName != null) {
            synchronized (lock) {
                if (pendingLoads.get(taskName) != null && pendingLoads.get(taskName).cancel(taskName)) {
                    for (final String toCancel : pendingLoads.get(taskName).getNames()) {
                        pendingLoads.remove(toCancel);
                    }
                }
                // drop the name from the batch that is still being collected
                int matchIndex = 0;
                // matchIndex only advances on a mismatch; a match rebuilds the arrays and breaks,
                // so at most one duplicate name is removed per call.
                while (matchIndex < count) {
                    if (!taskName.equals(names[matchIndex])) {
                        matchIndex++;
                        continue;
                    }
                    count--;
                    final String[] tmpNames = new String[3];
                    final RequestSlot[] tmpJobs = new RequestSlot[3];
                    final ResultSlot[] tmpCallbacks = new ResultSlot[3];
                    System.arraycopy(names, 0, tmpNames, 0, matchIndex);
                    System.arraycopy(tasks, 0, tmpJobs, 0, matchIndex);
                    System.arraycopy(callbacks, 0, tmpCallbacks, 0, matchIndex);
                    if (matchIndex < count) {
                        // Example: names [a, b, null] with count 2 and cancel "a" gives matchIndex
                        // 0 and count 1, copies nothing before index 0, then moves two slots down
                        // from index 1, giving [b, null, null]. Cancelling "b" instead copies only
                        // the prefix and gives [a, null, null].
                        System.arraycopy(names, matchIndex + 1, tmpNames, matchIndex, count - matchIndex + 1);
                        System.arraycopy(tasks, matchIndex + 1, tmpJobs, matchIndex, count - matchIndex + 1);
                        System.arraycopy(callbacks, matchIndex + 1, tmpCallbacks, matchIndex, count - matchIndex + 1);
                    }
                    names = tmpNames;
                    tasks = tmpJobs;
                    callbacks = tmpCallbacks;
                    break;
                }
            }
        }
    }

    /**
     * The lock is held while waiting up to 5000 ms for running batches, so enqueue and cancel
     * block in the meantime. An interrupt ends the wait early and is swallowed, and all collected
     * and pending state is then discarded.
     */
    public final void shutdown() {
        synchronized (lock) {
            handler.removeCallbacks(refreshRunnable);
            executor.shutdown();
            try {
                executor.awaitTermination(5000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
            pendingLoads.clear();
            count = 0;
            Arrays.fill(tasks, null);
            Arrays.fill(names, null);
            Arrays.fill(callbacks, null);
        }
    }

    /**
     * count is below 3 on entry because reaching 3 submits the batch and resets count to 0, so
     * index count is always in range.
     */
    public final void enqueue(String name, RequestSlot job, ResultSlot callback) {
        synchronized (lock) {
            handler.removeCallbacks(refreshRunnable);
            // A shut-down executor is replaced, so the loader accepts work again after shutdown().
            if (executor.isShutdown()) {
                executor = createExecutor();
            }
            int max = 3;
            tasks[count] = job;
            callbacks[count] = callback;
            names[count] = name;
            count += 1;
            if (count == max) {
                LoadCompletion completion = new LoadCompletion(this);
                // Copies are needed because the field arrays are cleared just below, while the
                // submitted job still reads its own arrays on a pool thread.
                RequestSlot[] jobsCopy = new RequestSlot[tasks.length];
                ResultSlot[] callbacksCopy = new ResultSlot[callbacks.length];
                String[] namesCopy = new String[names.length];
                System.arraycopy(tasks, 0, jobsCopy, 0, tasks.length);
                System.arraycopy(callbacks, 0, callbacksCopy, 0, callbacks.length);
                System.arraycopy(names, 0, namesCopy, 0, names.length);
                final BatchFuture batchFuture = new BatchFuture(executor.submit(new BatchJob(
                        jobsCopy,
                        callbacksCopy,
                        namesCopy,
                        count,
                        completion,
                        (byte) 0)), count);
                // count is 3 here, so all three names map to this batch's future.
                for (int i = 0; i < count; ++i) {
                    pendingLoads.put(names[i], batchFuture);
                }

                count = 0;
                Arrays.fill(tasks, null);
                Arrays.fill(names, null);
                Arrays.fill(callbacks, null);
            }
            // Reposted on every call, including right after a full batch has been submitted, so
            // the timer always fires 275 ms after the latest enqueue.
            handler.postDelayed(refreshRunnable, 275L);
        }
    }
}
