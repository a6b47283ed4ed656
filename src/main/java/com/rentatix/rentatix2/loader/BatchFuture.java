package com.rentatix.rentatix2.loader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * The running batch shared by all its names. The batch itself is cancelled only once every one
 * of its names has been cancelled.
 */
final class BatchFuture {
    private final Future<?> future;
    private final int count;
    private final List<String> cancelled = new ArrayList<String>();

    BatchFuture(Future<?> future, int count) {
        this.future = future;
        this.count = count;
    }

    /** Returns true when this cancel was the last name of the batch (the batch is then cancelled). */
    synchronized boolean cancel(String name) {
        if (!cancelled.contains(name)) {
            cancelled.add(name);
        }
        if (cancelled.size() < count) {
            return false;
        }
        future.cancel(false);
        return true;
    }

    /** The names of the batch that were cancelled. */
    synchronized List<String> getNames() {
        return new ArrayList<String>(cancelled);
    }
}
