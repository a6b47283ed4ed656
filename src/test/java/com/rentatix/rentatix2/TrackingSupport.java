package com.rentatix.rentatix2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.SurfaceView;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.ui.GLContainer;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.repository.HappeningsBundle;
import com.rentatix.rentatix.trackingar.CameraController;
import com.rentatix.rentatix.request.Callback;

import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.server.ApiStandIn;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Shared set-up of the tracking screen tests: a device whose camera size was chosen and whose
 * DataManager finished setting up, an aura synced into the local database and the tracker.
 */
public final class TrackingSupport {

	private TrackingSupport() {
	}

	/** A fresh DataManager over this test's application, set up as after a finished start. */
	public static void prepareDevice() throws Exception {
		final Field instance = DataManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// the camera of an earlier test's screen is gone with it
		final Field camera = CameraController.class.getDeclaredField("camera");
		camera.setAccessible(true);
		camera.set(null, null);
		final Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Rentatix", 0).edit().putInt("DMCamWidth", 640).putInt("DMCamHeight", 480)
				.putBoolean("DMInitialised", true).commit();
		app.getSharedPreferences("rentatixPrefs", 0).edit().putInt("rentatixUsedFirst_mainGuide", 11).commit();
		DataManager.restore(app);
	}

	public static ActivityController<CustomTrackingActivity> open() {
		final ActivityController<CustomTrackingActivity> controller = Robolectric.buildActivity(CustomTrackingActivity.class).setup();
		idle();
		return controller;
	}

	/** The camera surface of the screen exists: the preview starts. */
	public static void createSurface(final CustomTrackingActivity activity) {
		final SurfaceView preview = (SurfaceView) activity.mainView.getChildAt(0);
		final ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
		for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// the GL surface: its renderer learns the size on the GL thread, as after EGL set-up
		final GLContainer gl = (GLContainer) activity.findViewById(R.id.rentatix_GLSurface);
		try {
			final Field field = GLContainer.class.getDeclaredField("renderer");
			field.setAccessible(true);
			final GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(gl);
			gl.queueEvent(() -> renderer.onSurfaceChanged(null, 480, 800));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Syncs one world with one aura (one link) of the given channel, as the nearby sync hands it
	 * over: into the local database and to the tracker.
	 */
	public static Aura syncAura(final String channelId, final String creator) throws Exception {
		final DataManager dm = DataManager.getInstance();
		final String json = "{\"worlds\":[{\"worldId\":\"w1\",\"worldRev\":\"1-a\",\"latitude\":51.5,\"longitude\":-0.1}],"
				+ "\"links\":[{\"uuid\":\"l1\",\"worlduuid\":\"w1\",\"augId\":\"g1\",\"rev\":\"1-b\",\"augRev\":\"1-c\","
				+ "\"name\":\"Test aura\",\"auraId\":\"a1\",\"channelId\":\"" + channelId + "\",\"augType\":\"image\","
				+ "\"creatorUsername\":\"" + creator + "\",\"layer\":\"0\"}]}";
		final HappeningsBundle bundle = dm.getObjectMapper().readValue(json, HappeningsBundle.class);
		final Object[] result = new Object[1];
		dm.getRepository().syncHappenings(bundle, new Callback() {
			@Override
			public void onSuccess(final Object value) {
				result[0] = value;
			}

			@Override
			public void onError(final int code) {
				result[0] = code;
			}
		});
		waitFor(() -> result[0] != null);
		// the tracker side of the nearby sync (actions.AugmentationSyncTask)
		for (Augmentation aug : bundle.allAugmentations) {
			dm.getTracker().statefulRegisterLinkForAura(aug, aug.getAuraId(), aug.getRevisionId());
			dm.getTracker().finalizeAuraToAdd(new Aura(aug.getAuraId(), aug.getWorldId(), aug.getRevisionId(), null, aug.isSuperChannel()));
		}
		for (WorldModel model : bundle.allModels) {
			dm.getTracker().addWorldModel(model);
		}
		final Aura[] aura = new Aura[1];
		dm.getRepository().getAura("l1", new Callback() {
			@Override
			public void onSuccess(final Object value) {
				aura[0] = (Aura) value;
			}

			@Override
			public void onError(final int code) {
			}
		});
		waitFor(() -> aura[0] != null);
		return aura[0];
	}

	/** The app's session logs on (as a guest) with the server stand-in. */
	public static void logOn() {
		final SessionManager session = DataManager.getInstance().getSessionManager();
		session.autoLogon();
		waitFor(() -> session.getUserId() != null);
	}

	/** A public channel made on the server stand-in by another user; returns its id. */
	public static String serverChannel(final String name) throws Exception {
		final JSONObject guest = new JSONObject(post("/oauth/guests", "", null));
		final JSONObject channel = new JSONObject(post("/phone/channels/add", "caption=" + name, guest.getString("access_token")));
		return channel.getString("id");
	}

	/** Number of likes of a server channel (asked as another user). */
	public static int rating(final String channelId) throws Exception {
		final JSONObject guest = new JSONObject(post("/oauth/guests", "", null));
		return new JSONObject(post("/phone/channels/getRating", "id=" + channelId, guest.getString("access_token"))).getInt("score");
	}

	public static String post(final String path, final String form, final String token) throws Exception {
		final HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + ApiStandIn.PORT + path).openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		if (token != null) {
			http.setRequestProperty("Authorization", "Bearer " + token);
		}
		http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		try (InputStream in = http.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (and lets background threads work) until the condition holds. */
	public static void waitFor(final BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
