package com.rentatix.rentatix2.addaura;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResourceString;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.server.ApiStandIn;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support for the create-an-aura flow: starts the app's data manager against the server
 * stand-in as the app does at launch, and waits for the main looper.
 */
final class CreateFlow {
	private CreateFlow() {
	}

	static DataManager boot() throws Exception {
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
				// warnings come before the final result
			}

			@Override
			public void onLoadFail(int code) {
				state[0] = 3;
			}
		});
		waitFor(() -> state[0] != 0);
		assertTrue("setup failed", state[0] == 1 && dataManager.isInitialised());
		return dataManager;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Runs an action of the app and returns its result. */
	static <T> T run(java.util.function.Function<ActionCallback<T>, DataManagerAction<T>> make) throws InterruptedException {
		final Object[] result = new Object[2];
		DataManager.getInstance().execute(make.apply(new ActionCallback<T>() {
			@Override
			public void onFinished(DataManagerAction<T> action, T value) {
				result[0] = value;
				result[1] = Boolean.TRUE;
			}

			@Override
			public void onFailed(DataManagerAction<T> action, ResourceString error) {
				result[1] = error;
			}
		}));
		waitFor(() -> result[1] != null);
		assertTrue("action failed: " + result[1], result[1] == Boolean.TRUE);
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	/** A picture with detail, as a photo or a trigger would have. */
	static Bitmap picture(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				bitmap.setPixel(x, y, ((x / 4 + y / 4) % 2 == 0) ? Color.RED : Color.BLUE);
			}
		}
		return bitmap;
	}
}
