package com.rentatix.rentatix.trackingar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs queued work, in order, on one background thread (MainActivity.workerHandler).
 */
final class WorkerQueue
{
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	final void enqueue(final Runnable task)
	{
		executor.execute(task);
	}

	final void shutdown()
	{
		executor.shutdown();
	}
}
