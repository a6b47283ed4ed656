package com.rentatix.rentatix.data;

/**
 * Queue of session calls run in the background.
 */
public interface DownloadQueue {
	/** Queues the task; tasks marked to go first are put at the head. */
	void enqueue(DownloadTask task);

	/** Registers a task the caller runs itself (its start() is called next) as running. */
	void execute(DownloadTask task);

	/** Takes a queued task out; false when it is not queued (running or done). */
	boolean cancel(DownloadTask task);

	/** Drops every queued task. */
	void clear();

	/** Drops every queued task, aborts the running ones and ends the queue's threads. */
	void stop();

	/** Holds queued tasks until {@link #resume()}. */
	void pause();

	void resume();
}
