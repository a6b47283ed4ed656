package com.rentatix.rentatix.trackingar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.AugmentationSource;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.EventSubscribeAction;
import com.rentatix.rentatix.addaura.ShareLinkDecoder;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.TrackerInterface;
import com.rentatix.rentatix.ui.GLContainer;
import com.rentatix.rentatix.ui.TranslatedWebView;
import com.rentatix.rentatix2.MessageDialogs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the tracking screen. It connects the tracker's augmentation, tracker-event and error
 * callbacks to this screen, runs the camera preview and the GL view with the activity, keeps the
 * tracking state and the trigger event ids of the worlds found, and uploads usage events.
 * Subclasses set the layout (with a RentatixMainView and a GLContainer) and react to
 * onTrackingStateChanged.
 */
public class MainActivity extends Activity {

	static final Logger LOG = new Logger("main");

	/** the tracker of the DataManager */
	TrackerInterface tracker;

	/** handler of the UI thread */
	final Handler uiHandler = new Handler();

	/** background queue for slow tracker work */
	final WorkerQueue workerHandler = new WorkerQueue();

	/** the camera preview of the layout, null when it has none */
	CameraPreview cameraPreview;

	/** set when an augmentation started an aura lookup; cleared when tracking resets */
	boolean lookupStarted = false;

	/** the running aura lookup, null when none runs */
	AuraLookupCallback pendingLookup = null;

	/** an attach arrived before the aura lookup finished */
	boolean fullscreenPending = false;

	boolean attached = false;

	/** the aura being tracked (set by AuraLookupCallback) */
	protected Aura currentAura = null;

	/** id of the aura the tracker started last */
	String currentAuraId = null;

	boolean worldFound = false;
	boolean worldLost = false;

	/** trigger event id of the first world found since no world was left */
	String sessionTriggerEventId = null;

	/** trigger event id per found world id */
	final Map<String, String> triggerEventIds = new HashMap<String, String>();

	/** when set, ActivityFinisher throws it instead of finishing */
	Throwable finishError = null;

	private TrackingState trackingState = null;

	/** a link or other screen was started and this screen has not come back yet */
	private boolean loadingUrl = false;

	private final Runnable periodicUpload = new PeriodicActionRunnable(this);

	private final Runnable trackerStarter = new TrackerStarter(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout's views read the DataManager and its tracker while inflating.
		DataManager.restore(getApplicationContext());
		this.tracker = DataManager.getInstance().getTracker();
	}

	/**
	 * Called once the subclass has set its layout: finds the camera preview and the web view the
	 * tracker draws into.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		final View mainView = findViewById(R.id.rentatix_mainView);
		if (mainView instanceof RentatixMainView) {
			this.cameraPreview = ((RentatixMainView) mainView).getPreview();
		}
		final TranslatedWebView webView = findWebView(getWindow().getDecorView());
		if (webView != null) {
			this.tracker.setWebView(webView, this);
		}
	}

	private static TranslatedWebView findWebView(final View view) {
		if (view instanceof TranslatedWebView) {
			return (TranslatedWebView) view;
		}
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				final TranslatedWebView found = findWebView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setTrackingState(TrackingState.DETECTING, false);
		if (this.cameraPreview != null && this.cameraPreview.getErrorId() != 0) {
			showDialog(this.cameraPreview.getErrorId());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.loadingUrl = false;
		// other screens (overlays, position overlay) clear the tracker's callbacks: hand them back
		this.tracker.setAugmentationEventCallback(new AugmentationEventDispatcher(this));
		this.tracker.setTrackerEventCallback(new TrackerEventListener(this));
		this.tracker.setAugmentationErrorCallback(new TrackerErrorReporter(this));
		if (this.cameraPreview != null) {
			try {
				this.cameraPreview.resume();
			} catch (final RentatixNumberedException e) {
				showDialog(e.getMessageId());
			}
		}
		final GLContainer glView = getGLContainer();
		if (glView != null) {
			glView.onResume();
		}
		this.uiHandler.post(this.trackerStarter);
		this.uiHandler.postDelayed(this.periodicUpload, 60000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.uiHandler.removeCallbacks(this.trackerStarter);
		this.uiHandler.removeCallbacks(this.periodicUpload);
		this.tracker.trackerStop();
		if (this.cameraPreview != null) {
			this.cameraPreview.release();
		}
		final GLContainer glView = getGLContainer();
		if (glView != null) {
			glView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.workerHandler.shutdown();
	}

	/**
	 * Back leaves the screen with RESULT_OK, after the work already queued on the UI thread.
	 */
	@Override
	public void onBackPressed() {
		this.uiHandler.post(new ActivityFinisher(this));
	}

	@Override
	public void startActivity(final Intent intent) {
		super.startActivity(intent);
		this.loadingUrl = true;
	}

	private GLContainer getGLContainer() {
		final View view = findViewById(R.id.rentatix_GLSurface);
		return view instanceof GLContainer ? (GLContainer) view : null;
	}

	/**
	 * Changes the tracking state and tells the subclass. Called on the UI thread. A reset (back to
	 * detecting) lets the next augmentation start a new aura lookup.
	 */
	final void setTrackingState(final TrackingState state, final boolean reset) {
		if (reset) {
			this.lookupStarted = false;
			this.fullscreenPending = false;
		}
		this.trackingState = state;
		onTrackingStateChanged(state);
	}

	public final TrackingState getTrackingState() {
		return this.trackingState;
	}

	/**
	 * The tracking state changed; subclasses update their views.
	 */
	public void onTrackingStateChanged(final TrackingState newState) {
		// nothing to show here
	}

	/**
	 * Trigger event id of a found world, else the one of the session.
	 */
	String getTriggerEventId(final String worldId) {
		final String id = this.triggerEventIds.get(worldId);
		return id != null ? id : this.sessionTriggerEventId;
	}

	/**
	 * Trigger event ids of all worlds found now (a new list the caller may change).
	 */
	public Collection<String> getTriggerEvents() {
		return new ArrayList<String>(this.triggerEventIds.values());
	}

	/**
	 * Records a usage event (code and JSON text); PeriodicActionRunnable uploads them.
	 */
	static void sendEvent(final int type, final String json) {
		final DataManager manager = DataManager.getInstance();
		final AugmentationSource event = new AugmentationSource(0, type, json,
				manager.getSessionManager().getSessionId(),
				manager.getSessionManager().getUserId(),
				manager.getEventRouter().getRouteId());
		manager.execute(new EventSubscribeAction(event));
	}

	final boolean isLoadingUrl() {
		return this.loadingUrl;
	}

	/**
	 * Subscribes to the channel of a share link opened from an augmentation.
	 */
	final void handleShareUri(final Uri shareUri) {
		try {
			final String path = shareUri.getPath();
			final Uri uri = ShareLinkDecoder.decode(path == null || path.length() == 0 ? null : path.substring(1));
			final String channelId = uri.getQueryParameter("channelid");
			if ("subscribe".equals(uri.getQueryParameter("action")) && channelId != null) {
				DataManager.getInstance().execute(new SharedChannelCallback(this, channelId, uri));
				return;
			}
		} catch (final RentatixNumberedException e) {
			// shown below
		}
		runOnUiThread(new SharedChannelFailureDialogTask(this));
	}

	/**
	 * Message dialog about a shared channel: kind 0 already subscribed, 1 pending. Not shown yet.
	 */
	final Dialog createDialog(final String text, final int kind) {
		return MessageDialogs.create(this, text);
	}

	/**
	 * Focus is held while a world is found.
	 */
	final boolean shouldKeepFocus() {
		return this.worldFound;
	}

	protected Toast createToast(final String text, final int lengthToShow) {
		return Toast.makeText(this, text, lengthToShow);
	}

	/**
	 * Captures the GL view into a JPEG. Blocks until done: call it off the UI and GL threads.
	 */
	public void takeScreenshot(final TrackingCallback callback) {
		final GLContainer glView = getGLContainer();
		if (glView == null) {
			callback.onScreenshotFailed();
		} else {
			glView.fetchContent(callback);
		}
	}
}
