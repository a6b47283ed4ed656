/*
 * Entry screen that either jumps straight to CustomTrackingActivity or shows a splash while
 * starting the DataManager. In onResume it posts the splash runnable and StartLoadingRunnable,
 * both with a 200 ms delay. startLoading shows the loading dialog, starts DataManager with the
 * intent's launch options, and runs LoadTask on a new thread. The activity also decodes incoming
 * shared links into channel subscriptions, clears cached augmentations before a given step, and
 * maps dialog ids 0, 1, 2 and string ids to loading, error and wait dialogs.
 */
package com.rentatix.rentatix2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.ShareLinkDecoder;
import com.rentatix.rentatix.application.AugmentationCleaner;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

import java.util.concurrent.Semaphore;

public class StarterActivity extends Activity {

	final Logger log = new Logger("Start");
	VideoView videoView;
	ImageView splashImage;

	/**
	 * Starts with no permits. handleSharedLink releases one when there is no link to process, and
	 * onResume drains any permits left from an earlier resume.
	 */
	final Semaphore startSignal = new Semaphore(0);

	/**
	 * only used to remember whether tracking was ready in onCreate
	 */
	private boolean trackingReady = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.rentatix_start);

		videoView = (VideoView) findViewById(R.id.rentatix_videoView);
		splashImage = (ImageView) findViewById(R.id.rentatix_splashImage1);

		// The initialised check runs only when hideSplash is set. An UnsupportedOperationException
		// here is logged and leaves trackingReady false, so the normal loading path runs.
		if (AppConfig.hideSplash == true) {
			try {
				trackingReady = DataManager.getInstance().isInitialised();
			} catch (UnsupportedOperationException ex) {
				Log.e("Rentatix",
						"You are calling startActivity before Rentatix is loaded, please use RentatixIntentFactory.startRentatixPreload");
			}
		}
	}

	private final Runnable launchRunnable = new SplashLaunchRunnable(this);

	private final Runnable launchRunnableAlt = new SplashLaunchRunnableAlt(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Set only when the splash is hidden and DataManager was already initialised. In that case
		// the tracking screen opens directly and this activity finishes without loading.
		if (trackingReady == true) {
			final Intent startTracking = new Intent(this,
					CustomTrackingActivity.class);
			this.startActivity(startTracking);
			finish();
		} else {

			// Leftover permits from an earlier pass are discarded, so only a release made during
			// this start counts.
			startSignal.drainPermits();

			// launchRunnable runs only when the splash is shown and SDK_INT is at least 9; all
			// other cases use launchRunnableAlt.
			new Handler().postDelayed((AppConfig.hideSplash == false && Build.VERSION.SDK_INT >= 9) ? launchRunnable
					: launchRunnableAlt, 200);

			new Handler().postDelayed(new StartLoadingRunnable(this), 200);
		}
	}

	/**
	 * Processes the data URI of the launching intent, if there is one, as a shared channel link.
	 */
	void handleSharedLink(Intent intent) {
		// When the startup state skips shared links, or the intent carries no data, the start
		// signal is released at once.
		if (DataManager.getInstance().getStartupState().skipsSharedLinks()) {
			startSignal.release();
		} else {
			Uri data = intent.getData();
			if (data == null) {
				startSignal.release();
			} else {
				new ShareLinkDecoder(getString(R.string.rentatix_share_link_scheme),
						getString(R.string.rentatix_share_link_host));
				try {
					Uri uri;
					if (data.getScheme().equals("http")) {
						uri = ShareLinkDecoder.decode(data.getPath().substring(1));
					} else {
						// Any scheme other than http or rentatix goes through the catch to the
						// failure dialog.
						if (!data.getScheme().equals("rentatix")) {
							throw new RentatixNumberedException(
									R.string.rentatix_receivedSharedAnywhereFailure);
						}
						uri = ShareLinkDecoder.decode(data.getSchemeSpecificPart().substring(2));
					}
					String action = uri.getQueryParameter("action");
					String channelId = uri.getQueryParameter("channelid");
					// Only an action of "subscribe" that comes with a channel id runs, as a
					// SubscribeChannelTask on DataManager. A missing parameter or another action
					// shows the failure dialog.
					if (action != null && channelId != null) {
						if (action.equals("subscribe")) {
							SubscribeChannelTask subscribeTask = new SubscribeChannelTask(this,
									channelId, uri);
							DataManager.getInstance().execute(subscribeTask);
						} else {
							showDialog(R.string.rentatix_receivedSharedAnywhereFailure);
						}
					} else {
						showDialog(R.string.rentatix_receivedSharedAnywhereFailure);
					}
				} catch (RentatixNumberedException e) {
					showDialog(R.string.rentatix_receivedSharedAnywhereFailure);
				}
			}
		}
	}

	/**
	 * Removes cached augmentations before running the given runnable. With none cached, it runs at
	 * once; otherwise the count and the runnable go to a CleanUpCallback with a 10.0 argument. For
	 * example, 25 cached entries show wait dialog 2 first, while 5 are cleaned without it.
	 */
	void cleanUpAugmentations(Runnable runnable) {
		// The tracker must implement both Tracker, for the count, and AugmentationCleaner, for the
		// removal; otherwise a cast fails.
		int cachedCount = ((Tracker) DataManager.getInstance().getTracker())
				.getAugmentationsToRemoveCount();
		// a large cache shows a "please wait" dialog while cleaning up
		if (cachedCount > 10) {
			showDialog(2);
		}
		if (cachedCount > 0) {
			((AugmentationCleaner) DataManager.getInstance().getTracker()).removeUnusedAugmentationsThen(
					new CleanUpCallback(this, cachedCount, runnable), 10.0);
		} else {
			runnable.run();
		}
	}

	/**
	 * Must run on the UI thread because it shows dialog 0. getParcelableExtra returns null when no
	 * launch options were passed, and null is forwarded to start.
	 */
	public final void startLoading() {
		showDialog(0);

		// Called with the application context before the no-argument getInstance calls below.
		DataManager.getInstance(getApplicationContext());

		final StartupListener dataManagerListener = new StartupListener(this);
		LaunchOptions launchOptions = (LaunchOptions) getIntent()
				.getParcelableExtra("com.rentatix.rentatix.launchOptions");

		DataManager.getInstance().start(launchOptions, dataManagerListener);

		// loadTask runs on its own thread so that the main thread stays free.
		new Thread(loadTask).start();

	}

	private final Runnable loadTask = new LoadTask(this);

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {

		// No dialog is created once the activity is finishing.
		if (isFinishing()) {
			return null;
		}

		// Cancelling the start error finishes this activity.
		if (id == 1) {
			// start failed
			return new ErrorDialog(this, R.string.rentatix_start_error,
					new FinishActivityRunnable(this), (byte) 0);
		}

		// The loading dialog sits at the bottom, 100 pixels up, without dimming, so the splash
		// stays visible behind it.
		if (id == 0) {
			final ProgressDialog dialog = new ProgressDialog(this,
					R.string.rentatix_load_message);
			final WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			params.gravity = Gravity.BOTTOM;
			params.y = 100;
			params.dimAmount = 0.0f;
			dialog.getWindow().setAttributes(params);
			return dialog;
		}

		if (id == 2) {
			// clean up (please wait)
			return new ProgressDialog(this,
					R.string.rentatix_clean_up_augmentations_long_time);
		}

		// Its cancel action is StarterActivityReceivedSharedFailure, unlike plain error dialogs,
		// which have none.
		if (id == R.string.rentatix_receivedSharedAnywhereFailure) {
			// handling the shared link failed
			return new ErrorDialog(this,
					R.string.rentatix_receivedSharedAnywhereFailure,
					new StarterActivityReceivedSharedFailure(this), (byte) 0);
		}

		// Any other id, such as a string resource, becomes a plain error dialog with that text, or
		// the generic text if the id names no resource.
		return new ErrorDialog(this, id);
	}

}
