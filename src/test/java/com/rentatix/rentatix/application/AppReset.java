package com.rentatix.rentatix.application;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Rule of every test class that starts the app: all test classes share one Robolectric sandbox, so
 * the app's singletons (DataManager's instance, AuraSyncManager, LocationTracker) outlive a test.
 * After each test the app it started is shut down and its threads (setup executor, request queue,
 * database thread) have ended, so none of its work finishes into the next test. Also the waits for
 * an idle app that tests use before steps that race with background work.
 */
public final class AppReset extends ExternalResource {

	/**
	 * The managers shut down so far, kept: DataManager.finalize shuts down again, which stops the
	 * singletons of whatever test runs when the collector gets to it.
	 */
	private static final List<DataManager> ENDED = new ArrayList<DataManager>();

	@Override
	protected void after() {
		try {
			final Field instance = DataManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			end((DataManager) instance.get(null));
			if (RuntimeEnvironment.getApplication() instanceof DataManager) {
				end((DataManager) RuntimeEnvironment.getApplication());
			}
			instance.set(null, null);
			// request workers of a session that a late task brought up after its manager had ended:
			// stopped here, so that no reply of theirs reaches the next test
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().startsWith("session-")) {
					thread.interrupt();
					thread.join(10000);
				}
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void end(DataManager dm) throws ReflectiveOperationException, InterruptedException {
		if (dm == null || ENDED.contains(dm)) {
			return;
		}
		ENDED.add(dm);
		// a late callback may bring up a manager again: shut down until nothing is left
		for (int round = 0; round < 5; round++) {
			final ExecutorService executor = (ExecutorService) field(dm, "scheduledExecutor");
			final List<Thread> threads = threads(dm);
			if (executor == null && threads.isEmpty() && round > 0) {
				break;
			}
			// the setup's tasks end first: a failing one shuts the manager down itself
			if (executor != null) {
				executor.shutdownNow();
				executor.awaitTermination(10, TimeUnit.SECONDS);
			}
			dm.shutdown();
			for (Thread thread : threads) {
				thread.join(10000);
			}
		}
	}

	/**
	 * Waits until the app's background work is over: no request queued or running, the main looper
	 * and the database thread idle (a sync sends its next request after a database step).
	 */
	public static void awaitIdle() throws InterruptedException {
		try {
			final DataManager dm = DataManager.getInstance();
			final Object requests = field(dm.getSessionManager(), "requestQueue");
			final Collection<?> queued = (Collection<?>) field(requests, "queue");
			final Collection<?> running = (Collection<?>) field(requests, "running");
			final android.os.Handler database = (android.os.Handler) field(dm.getRepository(), "backgroundHandler");
			int quiet = 0;
			for (int i = 0; i < 1000 && quiet < 3; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				// every database task posted so far has run
				final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
				database.post(done::countDown);
				done.await(10, TimeUnit.SECONDS);
				quiet = queued.isEmpty() && running.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
				Thread.sleep(10);
			}
			if (quiet < 3) {
				throw new AssertionError("requests still running");
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The request queue's worker threads and the database thread of the manager. */
	private static List<Thread> threads(DataManager dm) throws ReflectiveOperationException {
		final List<Thread> threads = new ArrayList<Thread>();
		final Object session = field(dm, "sessionManager");
		if (session != null) {
			for (Thread worker : (Thread[]) field(field(session, "requestQueue"), "workers")) {
				threads.add(worker);
			}
		}
		final Object repository = field(dm, "repository");
		if (repository != null) {
			threads.add(((android.os.Handler) field(repository, "backgroundHandler")).getLooper().getThread());
		}
		return threads;
	}

	private static Object field(Object owner, String name) throws ReflectiveOperationException {
		final Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
