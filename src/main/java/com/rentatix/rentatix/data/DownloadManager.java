/*
 * Queues download tasks and runs them on two daemon worker threads that block on a shared deque.
 * Tasks marked front or immediate go to the head. The running set tracks tasks in flight so stop
 * can abort them, and pause holds workers after they take a task but before they run it.
 */
package com.rentatix.rentatix.data;

import android.content.SharedPreferences;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.http.client.HttpRequestRetryHandler;

/**
 * Runs queued session calls on two background threads; each call is tried again as the retry
 * handler decides.
 */
public final class DownloadManager implements DownloadQueue {
	private static final int WORKERS = 2;

	private final HttpRequestRetryHandler retryHandler;
	final SharedPreferences prefs;
	private final LinkedBlockingDeque<DownloadTask> queue = new LinkedBlockingDeque<DownloadTask>();
	private final Set<DownloadTask> running = ConcurrentHashMap.newKeySet();
	private final Thread[] workers = new Thread[WORKERS];
	private final Object pauseLock = new Object();
	/**
	 * Guarded by pauseLock; workers wait on that lock while it is true.
	 */
	private boolean paused;
	private volatile boolean stopped;

	public DownloadManager(final HttpRequestRetryHandler retryHandler, final SharedPreferences prefs) {
		this.retryHandler = retryHandler;
		this.prefs = prefs;
		for (int i = 0; i < WORKERS; i++) {
			workers[i] = new Thread(new Worker(), "session-" + i);
			workers[i].setDaemon(true);
			workers[i].start();
		}
	}

	@Override
	public final void enqueue(final DownloadTask task) {
		if (task.front || task.isImmediate()) {
			queue.addFirst(task);
		} else {
			queue.addLast(task);
		}
	}

	@Override
	public final void execute(final DownloadTask task) {
		running.add(task);
	}

	@Override
	public final boolean cancel(final DownloadTask task) {
		return queue.remove(task);
	}

	@Override
	public final void clear() {
		queue.clear();
	}

	@Override
	public final void stop() {
		// Set before the interrupts so a worker finishing a task sees it and leaves its loop
		// instead of taking another.
		stopped = true;
		queue.clear();
		for (DownloadTask task : running) {
			task.abort();
		}
		for (Thread worker : workers) {
			worker.interrupt();
		}
	}

	@Override
	public final void pause() {
		synchronized (pauseLock) {
			paused = true;
		}
	}

	@Override
	public final void resume() {
		synchronized (pauseLock) {
			paused = false;
			pauseLock.notifyAll();
		}
	}

	/** Takes tasks from the queue and runs them until the queue is stopped. */
	private final class Worker implements Runnable {
		@Override
		public void run() {
			try {
				while (!stopped) {
					DownloadTask task = queue.take();
					// A task taken during a pause is held here, not put back, so it runs first
					// once resumed.
					synchronized (pauseLock) {
						while (paused) {
							pauseLock.wait();
						}
					}
					execute(task);
					try {
						task.run(retryHandler);
					} finally {
						// In finally so a task that throws does not stay in the running set for
						// stop to abort later.
						running.remove(task);
					}
				}
			} catch (InterruptedException e) {
				// stopped
			}
		}
	}
}
