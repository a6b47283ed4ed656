package com.rentatix.rentatix2.loader;

import java.util.concurrent.LinkedBlockingQueue;

/** Work queue of the GridLoader pool: batches run in the order they were submitted. */
final class TaskQueue extends LinkedBlockingQueue<Runnable> {
    private static final long serialVersionUID = 1L;
}
