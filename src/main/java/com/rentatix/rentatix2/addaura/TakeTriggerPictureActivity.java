/*
 * Captures, crops and uploads the trigger picture for a new aura. While the activity is resumed,
 * the camera preview runs and the tracker stores frames in assessing mode with triggerView as its
 * assessment listener; onPause reverses each of these steps and turns off the torch. The location
 * source is started in onCreate and onRestart and stopped in onStop. uploadTrigger stops the
 * preview, takes the tracker's current RGB frame, orientation and cropping rectangle, and an
 * optional location, and executes a WorldCreateAction whose result reaches triggerCallback.
 * Results of request 1001 either close this screen or restart the preview.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ToggleButton;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCallback;
import com.rentatix.rentatix.actions.WorldCreateAction;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.data.CroppedPhotoUpload;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;
import com.rentatix.rentatix.interfaces.TrackerMode;
import com.rentatix.rentatix.sensors.LocationManager;
import com.rentatix.rentatix.trackingar.CameraController;
import com.rentatix.rentatix2.ActionDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.ProgressDialog;
import com.rentatix.rentatix2.views.ActivityUtils;
import com.rentatix.rentatix2.views.FirstTimeGuideManagerView;

/**
 * Part of the create aura workflow, this activity captures the trigger picture,
 * crops it and uploads it.
 * 
 */
public class TakeTriggerPictureActivity extends Activity {

	protected final static Logger LOG = new Logger("TakeTriggerAct");
	
	
	// VARIABLES
	TakeTriggerView triggerView;
	Button takePictureButton;
	/** Has a capture been triggered and is in progress? */
	boolean captureInProgress = false;
	/** Progress dialog */
	ProgressDialog progressDialog = null;
	/** Action that uploads the trigger picture. */
	WorldCreateAction triggerAction;
	/** Current aura being created */
	AuraBeingCreated auraBeingCreated;
	
	/** Whether to include a user location for the uploaded trigger picture. */
	ToggleButton locationToggle;
	
	/** Class for determining the location of the user. */
	LocationManager locationTracker;
	
	/** Overlay selected for the aura. */
	private Overlay overlay;
	private boolean flashEnabled;
	private ActionDialog settingsDialog = null;
	
    private boolean assessmentStopped = false;
	
	/**
	 * One callback instance per activity, shared by every upload started from uploadTrigger.
	 */
	private final ActionCallback<String> triggerCallback = new TriggerPictureCallback(this);

	/**
	 * Dismisses the progress dialog if it is showing.
	 */
	void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			// Dialog id 0 is the progress dialog built in onCreateDialog; it is dismissed only
			// when it has been created and is showing.
			dismissDialog(0);
		}
	}

	static void dismissProgressDialog(TakeTriggerPictureActivity activity) {
		activity.dismissProgressDialog();
	}

	/**
	 * The trigger is taken: the tracker stops assessing frames for this screen.
	 */
	static void stopTriggerAssessment(TakeTriggerPictureActivity activity) {
		Tracker tracker = (Tracker) DataManager.getInstance().getTracker();
		tracker.removeAssessmentListener(activity.triggerView);
		tracker.setTrackerMode(TrackerMode.kTrackerTracking);
	}

	/**
	 * After an error: the preview and the assessment run again and another shot can be taken.
	 */
	final void restartCapture() {
		// A camera error here is swallowed, but the tracker mode, the listener and the button are
		// still restored below.
		try {
			triggerView.getCamera().startPreview();
			assessmentStopped = false;
		} catch (RentatixNumberedException e) {
			// noop
		}
		Tracker tracker = (Tracker) DataManager.getInstance().getTracker();
		tracker.setTrackerMode(TrackerMode.kTrackerAssessing);
		// Removing first keeps triggerView from being registered a second time if it is still
		// attached.
		tracker.removeAssessmentListener(triggerView);
		tracker.addAssessmentListener(triggerView);
		takePictureButton.setClickable(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    ActivityUtils.setFullScreen(this);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
		setContentView(R.layout.rentatix_activity_take_trigger_pic);
        ActivityUtils.setTitle(this, R.string.rentatix_create_workflow_name);

		DataManager manager = DataManager.restore(this.getApplicationContext());
		// Started here and again in onRestart, stopped in onStop, so it runs only while the
		// activity is started.
		locationTracker = manager.getEventRouter();
		locationTracker.start();
		
		this.triggerView = (TakeTriggerView) findViewById(R.id.rentatix_takeTriggerView);
		
		TooltipManager.getInstance(this).addHelpItem(
				R.string.rentatix_taketrigger_crop_title,
				R.string.rentatix_taketrigger_crop_content,
				this.triggerView, 505);
		
		// Recover from memory
		if (savedInstanceState == null) {
			// Same key that onSaveInstanceState writes.
			overlay = getIntent().getParcelableExtra("selectedOverlay");
		}
		else {
			overlay = savedInstanceState.getParcelable("selectedOverlay");
		}
		
		// Current aura
		auraBeingCreated = new AuraBeingCreated(overlay);

		// Hide the flash button when the torch can't be used, otherwise set its listener.
		ToggleButton flashToggle = (ToggleButton) findViewById(R.id.rentatix_flashButton);
		
		try {
		    // The camera is fetched before the torch check; if fetching fails, the flash toggle is
		    // hidden.
		    triggerView.getCamera();
		    flashEnabled = CameraController.supportsTorch();
		} catch (RentatixNumberedException e) {
		    flashEnabled = false;
		}
	    if (flashEnabled) {
	        flashToggle.setOnCheckedChangeListener(new FlashToggleListener(this));
	    } else {
	        flashToggle.setVisibility(View.GONE);
	    }
		
		takePictureButton = (Button) this.findViewById(R.id.rentatix_take_picture_button);
		takePictureButton.setOnClickListener(new TakePictureClickListener(this));
		
		TooltipManager.getInstance(this).addHelpItem(
				R.string.rentatix_taketrigger_capture_title,
				R.string.rentatix_taketrigger_capture_content,
				this.takePictureButton, 501);
		
		// first time guides..
		if (FirstTimeGuideManagerView.shouldShowGuide(this, "createGuide")) {
			FirstTimeGuideManagerView firstTime = ((FirstTimeGuideManagerView) TakeTriggerPictureActivity.this.findViewById(R.id.rentatix_take_firsttime));
			firstTime.showGuide("create-2.html", this);
		}
		
		locationToggle = (ToggleButton) this
				.findViewById(R.id.rentatix_locationOrNotToggle);
		locationToggle.setOnCheckedChangeListener(new LocationToggleListener(this));

		TooltipManager.getInstance(this).addHelpItem(
				R.string.rentatix_taketrigger_location_title,
				R.string.rentatix_taketrigger_location_content, locationToggle,
				501);

		TooltipManager.getInstance(this).addHelpItem(
				R.string.rentatix_taketrigger_assessment_title,
				R.string.rentatix_taketrigger_assessment_content,
				this.triggerView.getAssessmentView(), 501);
		
		ToggleButton helpButton = (ToggleButton) findViewById(R.id.rentatix_activity_title_help);
		helpButton.setOnCheckedChangeListener(new CaptureHelpToggleListener(TakeTriggerPictureActivity.this));
		
	}

    @Override
    protected void onResume() {
        super.onResume();
        
        DataManager.restore(this.getApplicationContext());
        try {
            triggerView.getCamera().startPreview();
            assessmentStopped = false;
        } catch (RentatixNumberedException e) {
            // noop
        }
        
		// Each resume makes a new capture possible.
		takePictureButton.setClickable(true);
		captureInProgress = false;
		
		DataManager.getInstance().getSyncManager().start();
		
        Tracker tracker = (Tracker) DataManager.getInstance().getTracker();
        // Frame storing and assessing mode are switched off again in onPause.
        tracker.setAlwaysStoreFrames(true);
        tracker.setTrackerMode(TrackerMode.kTrackerAssessing);
        tracker.addAssessmentListener(triggerView);
    }
	
    @Override
	protected void onPause() {
		DataManager.getInstance().getSyncManager().stop();
		
        Tracker tracker = (Tracker) DataManager.getInstance().getTracker();
        tracker.setAlwaysStoreFrames(false);
        tracker.setTrackerMode(TrackerMode.kTrackerTracking);
        tracker.removeAssessmentListener(triggerView);

        if (flashEnabled) {
            try {
                triggerView.getCamera();
                CameraController.setTorch(false);
            } catch (RentatixNumberedException e) {
                // noop
            }
        }
        
		// Skips stopping the preview when uploadTrigger has already stopped it.
		if (!assessmentStopped) {		
            try {
                triggerView.getCamera().stopPreview();
                assessmentStopped = true;
            } catch (RentatixNumberedException e) {
                // noop
            }
        }
		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		
		// A pending upload is cancelled and dropped when the activity is destroyed.
		if (triggerAction != null) {
			triggerAction.cancel();
			triggerAction = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		locationTracker.start();
	}

	@Override
	protected void onStop() {
		locationTracker.stop();
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("selectedOverlay", overlay);
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 1001, result 2000 (set by PositionOverlayActivity) closes this screen with no result of its own and RESULT_OK
		// is passed on. Any other result restarts the preview so another picture can be taken.
		if (requestCode == 1001
				&& resultCode == 2000) {
			finish();
		} else if (requestCode == 1001
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == 1001) {
			try {
				// With no camera, a generic error dialog is shown; a camera exception shows the
				// dialog for its message id.
				if (triggerView != null && triggerView.getCamera() != null) {
					triggerView.getCamera().startPreview();
				} else {
					showDialog(R.string.rentatix_error_dialog);
				}
			} catch (RentatixNumberedException e) {
				showDialog(e.getMessageId());
			}
		}

	}

	/**
	 * Starts the upload of the cropped trigger picture to the server.
	 * 
	 * @return true if the upload action was started, false if no frame was
	 *     available, a required location was not found or an error occurred.
	 */
	final boolean uploadTrigger() {
		Location location;
		try {
			// The preview is stopped before the frame is read. The location-failure paths below
			// restart it and re-enable the take button.
			triggerView.getCamera().stopPreview();
			assessmentStopped = true;
			
			Tracker tracker = (Tracker) DataManager.getInstance().getTracker();
			
			int frame[] = null;
			
			frame = tracker.getFrameRGB();
			if (frame == null) {
				
				// remove the dialog 0
				dismissDialog(0);
				// Android's dismissDialog(0) throws IllegalArgumentException if dialog 0 was never
				// shown through showDialog, so the caller is expected to show the progress dialog
				// first.
				showDialog(R.string.rentatix_pictureFailedMessage);
				return false;				
			}
			
			// Combine the device orientation with the rotation of the display.
			int goodOrientation = DataManager.getInstance().getSyncManager().getOrientation();
			Display display = ((WindowManager) DataManager.getInstance().getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// With an unknown device orientation, 90 is used. Otherwise, for a device orientation
			// of 270 and display rotation 1, the sum is (270 + 90 + 90) % 360 = 90; for 0 and
			// rotation 0, it is 90.
			if (goodOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
				goodOrientation = 90;
			} else {
				goodOrientation = (goodOrientation + (display.getRotation() * 90) + 90) % 360;
			}
			
			auraBeingCreated.setOrientation(goodOrientation);
			
			// get the rectangle
			RectF doubleRect = tracker.getCroppingRectangle();
			// Float edges are truncated toward zero when converted to integer pixels.
			Rect rect = new Rect((int) doubleRect.left, (int) doubleRect.top, (int) doubleRect.right, (int) doubleRect.bottom);
			
			// A location is required only when the toggle is checked. A disabled source, a null
			// fix or LocationNotFoundException each show dialog 3 and return false.
			if (locationToggle.isChecked()) {
				if (!locationTracker.isEnabled()) {
					dismissDialog(0);
					showDialog(3);
					triggerView.getCamera().startPreview();
					takePictureButton.setClickable(true);
					return false;
				}
				
				try {
					location = locationTracker.getLastLocation();
					if (location == null) {
						dismissDialog(0);
						showDialog(3);
						triggerView.getCamera().startPreview();
						takePictureButton.setClickable(true);
						return false;
					}
				} catch (LocationNotFoundException e) {
					dismissDialog(0);
					showDialog(3);
					triggerView.getCamera().startPreview();
					takePictureButton.setClickable(true);
					return false;
				}
				
				auraBeingCreated.setLocation(location);
			} else {
				location = null;
			}
			
	    	// create the real action
    		CroppedPhotoUpload cropper = new CroppedPhotoUpload(frame, goodOrientation, rect);
			// Without a location, the action is built with a null LatLong.
			triggerAction = new WorldCreateAction("trigger", 
					location != null ? new LatLong(location) : null, 
							cropper, triggerCallback);
	    	// The upload runs through DataManager, and triggerCallback receives its outcome.
	    	DataManager.getInstance().execute(triggerAction);
	    	
			return true;
			
		} catch (RentatixNumberedException e) {
			dismissProgressDialog();
			// This error dialog is shown directly rather than through showDialog, so
			// onCreateDialog does not build it.
			new ErrorDialog(this, e.getMessageId(), new TriggerDialogListener(this, e.getMessageId()), (byte) 0).show();
		}
		
		return false;
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d;
		
		// Android builds each managed dialog id once through this method and reuses it, so the
		// null checks only guard the fields.
		if (id == 0) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setOnDismissListener(new DialogDismissListener(TakeTriggerPictureActivity.this));
			}
			d = progressDialog;
		} else if (id == 2) {
			// Dialog 2 asks about attaching a location, with separate handlers for yes and no.
			LocationPromptOkListener onYes = new LocationPromptOkListener(this);
			LocationPromptCancelListener onNo = new LocationPromptCancelListener(this);
			d = new ActionDialog(this, R.string.rentatix_locationAuraMessage, onYes, onNo);
		} else if (id == 1) {
			// Dialog 1 offers a settings button when location is missing; cancelling it goes to
			// NoLocationDialogListener.
			if (settingsDialog == null) {
				ActionDialog dialog = new ActionDialog(this);
				dialog.setConfirmListener(new SettingsButtonListener(TakeTriggerPictureActivity.this));
				dialog.setCancelListener(new NoLocationDialogListener(this));
				dialog.setConfirmText(R.string.rentatix_settings);
				dialog.setMessage(getString(R.string.rentatix_noLocationWarning));
				settingsDialog = dialog;
			}
			d = settingsDialog;
		} else if (id == 3) {
			d = new ErrorDialog(this, R.string.rentatix_no_location_services_final_error);
		} else if (id == 101) {
	        d = new ErrorDialog(this, R.string.rentatix_tracker_assessment_fail);
		} else { 
            TriggerDialogListener listener = new TriggerDialogListener(this, id);
            d = new ErrorDialog(this, id, listener, (byte) 0);
        }
		
		return d;
	}
	
}
