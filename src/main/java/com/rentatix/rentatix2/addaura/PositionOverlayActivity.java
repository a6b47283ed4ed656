/*
 * Runs the overlay-positioning step of aura creation around one AuraBeingCreated, taken from saved
 * state or from the launching intent. Each resume rebuilds the layout, wires the move, rotate,
 * create and help buttons, and has the tracker start and create a fixed augmentation for the
 * chosen overlay. onPause stops the tracker, deletes that augmentation and clears the event
 * callback. Tracker events come back through onAugmentationEvent and are handed to runnables on
 * the UI thread. openNameAndChannel moves on to naming with request 1001, and an OK result from
 * that step is passed up and closes this screen.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.augmentationevents.AugmentationStarted;
import com.rentatix.rentatix.ui.GLContainer;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.ProgressDialog;
import com.rentatix.rentatix2.views.ActivityUtils;
import com.rentatix.rentatix2.views.FirstTimeGuideManagerView;

/**
 * Part of the create aura workflow, this activity allows the user to position
 * the overlay relative to the background, then moves on to naming the aura and
 * choosing its channel.
 *
 */
public class PositionOverlayActivity extends Activity implements
		AugmentationEventHandler {

	protected final static Logger LOG = new Logger("PositionOverlayAct");

	// VARIABLES
	private GLContainer glContainer;
	/**
	 * Created on the first request for dialog id 0 and reused afterwards.
	 */
	private ProgressDialog loadingDialog = null;
	
	/** Current aura being created */
	AuraBeingCreated auraBeingCreated;

	/**
	 * Opens the screen for naming the aura and choosing its channel.
	 */
	static void finishPositioning(PositionOverlayActivity activity) {
		activity.openNameAndChannel();
	}

	void openNameAndChannel() {
		Intent intent = new Intent(this, AddNameAndSelectChannelActivity.class);
		intent.putExtra("auraBeingCreated", auraBeingCreated);
		// Request code 1001 is the only one onActivityResult reacts to.
		startActivityForResult(intent, 1001);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DataManager.restore(this.getApplicationContext());
		ActivityUtils.setFullScreen(this);

		// Recover from memory
		if (savedInstanceState != null) {
			// Saved state takes precedence over the intent, so a recreated activity keeps the aura
			// it stored in onSaveInstanceState.
			auraBeingCreated = savedInstanceState.getParcelable("auraBeingCreated");
		}
		else {
			auraBeingCreated = getIntent().getParcelableExtra("auraBeingCreated");
		}
		
		// Hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("auraBeingCreated", auraBeingCreated);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Nothing is set up for an activity that is already finishing.
		if (isFinishing()) {
			return;
		}

		DataManager.restore(this.getApplicationContext());
		// The layout is inflated on every resume, so every view, listener and help item below is
		// created afresh each time.
		this.setContentView(R.layout.rentatix_activity_position_overlay);
        ActivityUtils.setTitle(this, R.string.rentatix_create_workflow_name);

		Button createButton = (Button) this.findViewById(R.id.rentatix_create_aura_button);
		createButton.setOnClickListener(new FixCornersClickListener(this));
		TooltipManager.getInstance(this).addHelpItem(
				R.string.rentatix_positionoverlay_position_create_title,
				R.string.rentatix_positionoverlay_position_create_content,
				createButton, 501);

		ImageButton moveButton = (ImageButton) this
				.findViewById(R.id.rentatix_moveButton);
		ImageButton rotateButton = (ImageButton) this
				.findViewById(R.id.rentatix_rotateButton);
		moveButton.setOnClickListener(new MoveButtonListener(this, rotateButton));
		TooltipManager.getInstance(this).addHelpItem(
				R.string.rentatix_positionoverlay_position_title,
				R.string.rentatix_positionoverlay_position_content, rotateButton,
				501);
		rotateButton.setOnClickListener(new RotateButtonListener(this, moveButton));

		this.glContainer = (GLContainer) this
				.findViewById(R.id.rentatix_overlayPosSurface);
		if (this.glContainer != null) {
			this.glContainer.setZOrderOnTop(false);
			this.glContainer.onResume();
		}

		// Without a tracker, neither the augmentation nor the overlay check runs, and the screen
		// stays open.
		Tracker tracker = (Tracker) DataManager.getInstance().getTracker();
		if (tracker != null) {

			Overlay selectedOverlay = auraBeingCreated.getOverlay();
			
			if (null != selectedOverlay) {
				findCreateButton();
				tracker.trackerStart();
				tracker.setAugmentationEventCallback(this);
				tracker.setTrackerMode(auraBeingCreated.getTrackerMode());
				// The overlay's aspect ratio, where known, sizes it; it is not a billboard and
				// starts at scale 1.
				tracker.createFixedAugmentation(
						selectedOverlay.getId(),
						selectedOverlay.getType().getId(),
						selectedOverlay.getAspectRatio() != null ? selectedOverlay.getAspectRatio() : 0.0,
						selectedOverlay.getPath(),
						false,
						1.0);
			} else {
				// No overlay selected: leave the workflow
				setResult(2000);
				// TakeTriggerPictureActivity finishes itself when it receives result 2000 for its
				// request 1001.
				finish();
				
			}
		}
		
		// first time guides..
		if (FirstTimeGuideManagerView.shouldShowGuide(this, "createGuide")) {
			FirstTimeGuideManagerView firstTime = ((FirstTimeGuideManagerView) PositionOverlayActivity.this.findViewById(R.id.rentatix_position_firsttime));
			firstTime.showGuide("create-3.html", this);
		}
		
		// set the help button
		ToggleButton helpButton = (ToggleButton) findViewById(R.id.rentatix_activity_title_help);
		helpButton.setOnCheckedChangeListener(new PositionHelpToggleListener(PositionOverlayActivity.this));
		
		TooltipManager.getInstance(this).addHelpItem(
				R.string.rentatix_positionoverlay_position_title,
				R.string.rentatix_positionoverlay_position_content,
				this.findViewById(R.id.rentatix_overlayPosSurface),
				505);
		
	}

	@Override
	public void onPause() {
		Tracker tracker = (Tracker) DataManager.getInstance().getTracker();
		if (tracker != null) {
			// Undoes the tracker setup done in onResume and detaches this activity from tracker
			// events.
			tracker.trackerStop();
			tracker.deleteFixedAugmentation();
			tracker.setAugmentationEventCallback(null);
		}
		if (this.glContainer != null) {
			this.glContainer.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK from the naming step ends this screen; any other result leaves the user here
		// to keep positioning.
		if (requestCode == 1001
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			this.finish();
		}
	}	
	
	final void findCreateButton() {
		this.findViewById(R.id.rentatix_create_aura_button);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 is the cancelable progress dialog. Any other id is passed to ErrorDialog as its
		// message id, together with an ErrorDialogListener for that id.
		if (id == 0) {
			if (loadingDialog == null) {
				loadingDialog = new ProgressDialog(this);
				loadingDialog.setCancelable(true);
			}
			return loadingDialog;
		} else {
		    ErrorDialogListener listener = new ErrorDialogListener(this, id);
		    return new ErrorDialog(this, id, listener, (byte) 0);
		}
		
	}

	@Override
	public void onAugmentationEvent(AugmentationEvent event) {
		// Only start and error events are acted on, each through a runnable posted to the UI
		// thread; other event types are ignored.
		if (event instanceof AugmentationStarted) {
			this.runOnUiThread(new AugmentationStartedRunnable(this));
		} else if (event instanceof AugmentationErrorEvent) {
			this.runOnUiThread(new AugmentationErrorRunnable(this));
		}
	}
}
