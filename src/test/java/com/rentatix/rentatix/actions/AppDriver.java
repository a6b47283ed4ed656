package com.rentatix.rentatix.actions;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.rentatix.request.Callback;
import com.rentatix.server.ApiStandIn;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support: starts the app's data manager against the server stand-in as the app does at
 * launch, runs the app's actions and waits on the main looper.
 */
public final class AppDriver {
	private AppDriver() {
	}

	public static DataManager boot() throws Exception {
		ApiStandIn.start();
		DataManager dataManager = (DataManager) RuntimeEnvironment.getApplication();
		final int[] state = new int[1];
		dataManager.start(null, new RentatixSetupCallback() {
			@Override
			public void onLoaded() {
				state[0] = 1;
			}

			@Override
			public void onLoadWarning(int code) {
			}

			@Override
			public void onLoadFail(int code) {
				state[0] = 2;
			}
		});
		waitFor(() -> state[0] != 0);
		assertTrue("setup failed", state[0] == 1 && dataManager.isInitialised());
		return dataManager;
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Runs an action of the app; returns its result, or its ResourceString when it failed. */
	public static <T> Object outcome(Function<ActionCallback<T>, DataManagerAction<T>> make) throws InterruptedException {
		final Object[] result = new Object[2];
		DataManager.getInstance().execute(make.apply(new ActionCallback<T>() {
			@Override
			public void onFinished(DataManagerAction<T> action, T value) {
				result[0] = value;
				result[1] = Boolean.TRUE;
			}

			@Override
			public void onFailed(DataManagerAction<T> action, ResourceString error) {
				result[0] = error;
				result[1] = Boolean.FALSE;
			}
		}));
		waitFor(() -> result[1] != null);
		return result[0];
	}

	/** Runs an action of the app that must succeed; returns its result. */
	@SuppressWarnings("unchecked")
	public static <T> T run(Function<ActionCallback<T>, DataManagerAction<T>> make) throws InterruptedException {
		Object value = outcome(make);
		assertTrue("action failed: " + value, !(value instanceof ResourceString));
		return (T) value;
	}

	/** Asks the local database and returns what it delivers. */
	public static Object query(java.util.function.Consumer<Callback> ask) throws InterruptedException {
		final Object[] result = new Object[2];
		ask.accept(new Callback() {
			@Override
			public void onSuccess(Object value) {
				result[0] = value;
				result[1] = Boolean.TRUE;
			}

			@Override
			public void onError(int resId) {
				result[1] = Integer.valueOf(resId);
			}
		});
		waitFor(() -> result[1] != null);
		assertTrue("database error " + result[1], result[1] == Boolean.TRUE);
		return result[0];
	}

	public static ResourceString error(int resId) {
		return new ResourceString(DataManager.getInstance(), resId);
	}

	/** A picture with detail, as a photo, a trigger or an overlay would have. */
	public static Bitmap picture(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				bitmap.setPixel(x, y, ((x / 4 + y / 4) % 2 == 0) ? Color.RED : Color.BLUE);
			}
		}
		return bitmap;
	}
}
