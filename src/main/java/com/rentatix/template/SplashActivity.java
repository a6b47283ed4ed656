package com.rentatix.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.rentatix.rentatix.RentatixCustomIntentFactory;
import com.rentatix.rentatix.RentatixIntentFactory;
import com.rentatix.rentatix.CustomOptions;
import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;
import com.rentatix.skinned.flying_saucer.R;

import java.util.concurrent.Semaphore;

/**
 * Activity Loader used to launch Rentatix. Can play a custom video intended to
 * brand the start-up of the Rentatix Activity. Rentatix Activity is launched once
 * setup has finished and the video has completed, or after 4 seconds if no video exists.
 * 
 */
public class SplashActivity extends Activity{
	
	// Time to show the splash screen when there is no video
	private static final long SPLASH_NO_VID_DURATION_MS = 4000;
	// Delay before the splash video is shown
	private static final long SPLASH_WITH_VID_DURATION_MS = 2000;
	
	
	private static final String ERROR_MSG_KEY = "msg";
	/**
	 * Dialog ids must stay distinct because showDialog caches dialogs by id.
	 */
	private static final int ERROR_DIALOG = 1001;
	private static final int NO_LOCATION_SERVICES_DIALOG = 1003;
	private static final int LOW_SPACE_DIALOG = 1004;
	
	private final boolean hideMainMenuButton = true;
	private final boolean hideFlashButton = false;
	private final boolean hideTooltipsButton = false;
	private final boolean hideTrackingButtons = false;
	private final boolean hideGuide = false;
	private final boolean hideViewTarget = false;
	private final boolean hideSplash = true;
	private final boolean removeCreateFunctionality = true;
	private final boolean removeSearchTab = true;
	private final boolean removeStandardAuraFilters = true;
	private final boolean removeStandardFeaturedFilters = true;
	
	// Three permits (splash finished plus the two setup checks) are needed before Rentatix is launched
	private final Semaphore intentSemaphore = new Semaphore(0);
	private final Runnable setupCompleteRunable = new Runnable()
	{

		@Override
		public void run() {
			try {
				// Blocks this background thread until three permits arrive: one when the splash
				// ends (video completion or the no-video timer) and one for each setup check, low
				// space and location. Permits released before this call still count.
				SplashActivity.this.intentSemaphore.acquire(3);
				if(!SplashActivity.this.isFinishing())
					SplashActivity.this.startActivity(SplashActivity.this.rentatixIntent);
			} catch (InterruptedException e) {
				// If something interrupted this thread then just give up
			}
		}
		
	};
	
	private Intent rentatixIntent;
	private Dialog locationDialog;
	private Dialog lowSpaceDialog;
	private Dialog highPriorityDialog;
	private VideoView splashVideo;
	private Thread setupThread;
		
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		
		// Call the parent method
		super.onCreate( savedInstanceState );
		
		getWindow().setFlags(
			    WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Set the content
		setContentView( R.layout.launchsplash );

		// Handle spinner
		final ProgressBar loadingIcon = (ProgressBar)findViewById( R.id.loadingIcon );
		loadingIcon.setIndeterminate(true);
		
		// Start the setup that needs to complete before we launch Rentatix
		doBackgroundSetup();
		
        Resources res = getResources();
        int customVideoId = res.getIdentifier( "custom_splash_video", "raw", getPackageName() );
		
		// Zero means no custom video resource is packaged.
		if(customVideoId != 0){
				
	        // Make the video view
	        splashVideo = (VideoView)findViewById(R.id.rentatix_videoView);
	        String videoPath = "android.resource://" + getPackageName() + "/" + customVideoId;
	        Uri path = Uri.parse(videoPath);
	        splashVideo.setVideoURI(path);
	        		        		        
	        splashVideo.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					// The splash permit is released only when playback finishes.
					SplashActivity.this.intentSemaphore.release();
				}

			});
	        // Show and start the video after a delay
	        Handler handler = new Handler();
	        // The spinner shows for 2000 ms, so with a video the splash permit arrives 2 s plus
	        // the video's length after start-up.
	        handler.postDelayed(new Runnable() {
        	   public void run() {
                	loadingIcon.setVisibility(View.GONE);
        		    splashVideo.setVisibility(View.VISIBLE);
        		    splashVideo.start();
        	   }
        	}, SPLASH_WITH_VID_DURATION_MS);        	
        }	
		else{
			// Release the splash permit after the splash duration
			Handler handler = new Handler();
			// Without a video the splash permit arrives after 4000 ms.
			handler.postDelayed(new Runnable() {
        	   public void run() {
        		    SplashActivity.this.intentSemaphore.release();
        	   }
        	}, SPLASH_NO_VID_DURATION_MS);
		}
	}

	/**
	 * Builds the Rentatix launch intent, starts preloading and starts a background thread
	 * that launches Rentatix once all permits have been released.
	 */
	private void doBackgroundSetup()
	{
		// Drain the semaphore so that we can block
		intentSemaphore.drainPermits();

		RentatixSetupCallback callback = new RentatixSetupCallback() {

			@Override
			public void onLoaded() {
				// A permit is released here only for a warning dialog that was never created. If
				// it was created, the permit comes from that dialog's OK button instead, so
				// Rentatix waits for the user.
				if(SplashActivity.this.lowSpaceDialog == null)
					SplashActivity.this.intentSemaphore.release();
				if(SplashActivity.this.locationDialog == null)
					SplashActivity.this.intentSemaphore.release();
				
			}

			@Override
			public void onLoadWarning(int errorCode) {
				
				// Don't override a high priority error
				if(SplashActivity.this.highPriorityDialog == null || !SplashActivity.this.highPriorityDialog.isShowing())
				{
					// Warning codes other than 101 and 102 show nothing.
					switch(errorCode)
					{
						case 101:
							SplashActivity.this.showDialog(LOW_SPACE_DIALOG);
							break;
						case 102:
							SplashActivity.this.showDialog(NO_LOCATION_SERVICES_DIALOG);
							break;
					}
				}
			}

			@Override
			public void onLoadFail(int errorCode) {
				
				Bundle errorMsg = new Bundle();
				
				switch(errorCode)
				{
					case 1:
						errorMsg.putInt(ERROR_MSG_KEY, com.rentatix.rentatix.R.string.rentatix_sdCardError);
						break;
					case 2:
						errorMsg.putInt(ERROR_MSG_KEY, R.string.rentatix_noSDCardSpaceError);
						break;
					case 3:
						errorMsg.putInt(ERROR_MSG_KEY, R.string.rentatix_noPreviewSizeError);
						break;
					case 4:
						errorMsg.putInt(ERROR_MSG_KEY, R.string.rentatix_cameraBeingUsedError);
						break;
					case 5:
						errorMsg.putInt(ERROR_MSG_KEY, com.rentatix.rentatix.R.string.rentatix_nativeCodeError);
						break;
					case 7:
						// Code 7 closes the splash without a dialog; onDestroy then drops any
						// permits already released.
						SplashActivity.this.finish();
						return;
					default:
						errorMsg.putInt(ERROR_MSG_KEY, R.string.rentatix_error_dialog);
						break;
				}
				// The video view is only set up when a custom video exists
				if(splashVideo != null)
				{
					if(splashVideo.isPlaying())
						splashVideo.stopPlayback();
					splashVideo.setVisibility(View.GONE);
				}
				// The error dialog's OK button finishes the activity, so Rentatix is not launched
				// after a load failure.
				SplashActivity.this.showDialog(ERROR_DIALOG, errorMsg );
			}
			
		};
				
        try{
        	Resources res =  getResources();
			int rentatixKeyId = res.getIdentifier( "rentatix_key", "raw", getPackageName() );
			// getIdentifier returns 0 when the raw resource is absent, and without a key the
			// launch uses no custom options.
			if(rentatixKeyId != 0)
			{
				CustomOptions customOptions = new CustomOptions();
				customOptions.hideMainMenuButton();
				customOptions.hideSplash();
				customOptions.removeCreateFunctionality();
				customOptions.removeSearchTab();
				customOptions.removeStandardAuraFilters();
				customOptions.removeStandardFeaturedFilters();			
		        rentatixIntent = RentatixCustomIntentFactory.getRentatixLaunchIntent(this,res.getString(R.string.userAgentTag), res.getString(R.string.appVersion), rentatixKeyId, customOptions );
			}
			else
			{
				rentatixIntent = RentatixCustomIntentFactory.getRentatixLaunchIntent(this,res.getString(R.string.userAgentTag), res.getString(R.string.appVersion) );
			}
        }catch(RentatixLaunchException e){
        	// No waiting thread has been started yet, so finishing here means nothing gets
        	// launched.
        	finish();
        	return;
        }
        
        RentatixIntentFactory.startRentatixPreload(this.getApplicationContext(), rentatixIntent,callback);
        
        // Start the thread
        setupThread = new Thread(setupCompleteRunable);
        setupThread.start();
		
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onDestroy
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// When finishing, drop any permits so the waiting thread does not launch Rentatix
		if(this.isFinishing())
			intentSemaphore.drainPermits();
		if(setupThread != null)
			setupThread.interrupt();
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onCreateDialog()
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		
		Dialog dialog;
		
		if(id == ERROR_DIALOG){
			// Managed dialogs are created once per id, so the message comes from the args of the
			// first showing.
			int msgId = args.getInt( ERROR_MSG_KEY );
			dialog = new AlertDialog.Builder( this ).setCancelable( true ).setMessage( msgId ).setPositiveButton( android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int which ) {
						SplashActivity.this.finish();
					}
				} ).setOnCancelListener( new DialogInterface.OnCancelListener() {
					public void onCancel( DialogInterface dialog ) {
						SplashActivity.this.finish();
					}
				} ).create();
		}
		else if(id == NO_LOCATION_SERVICES_DIALOG)
		{
			// The field is kept so that onLoaded can tell this warning was shown.
			if(locationDialog == null)
			{	
				locationDialog = new AlertDialog.Builder( this ).setCancelable( true ).setMessage( R.string.rentatix_noLocationWarning ).setPositiveButton( android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick( DialogInterface dialog, int which ) {
							// Gives back the location permit that onLoaded skipped because this
							// dialog exists, as cancelling the dialog does.
							SplashActivity.this.intentSemaphore.release();
						}
					} ).setOnCancelListener( new DialogInterface.OnCancelListener() {
						public void onCancel( DialogInterface dialog ) {
							SplashActivity.this.intentSemaphore.release();
						}
					} ).create();
			}
			dialog = locationDialog;
		}
		else if(id == LOW_SPACE_DIALOG)
		{
			if(lowSpaceDialog == null)
			{	
				lowSpaceDialog = new AlertDialog.Builder( this ).setCancelable( true ).setMessage( com.rentatix.rentatix.R.string.rentatix_lowSDCardSpaceError ).setPositiveButton( android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick( DialogInterface dialog, int which ) {
							// Gives back the low space permit that onLoaded skipped because this
							// dialog exists, as cancelling the dialog does.
							SplashActivity.this.intentSemaphore.release();
						}
					} ).setOnCancelListener( new DialogInterface.OnCancelListener() {
						public void onCancel( DialogInterface dialog ) {
							SplashActivity.this.intentSemaphore.release();
						}
					} ).create();
			}
			dialog = lowSpaceDialog;
		}
		else
		{
			dialog = super.onCreateDialog( id );
		}
		return dialog;
	}
	
	/**
	 * Before the error dialog is shown, hides the low space and location dialogs if they are open
	 * and remembers the error dialog as the high priority one
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle)
	{
		if(id == ERROR_DIALOG)
		{
			if(lowSpaceDialog != null && lowSpaceDialog.isShowing())
				lowSpaceDialog.hide();
			if(locationDialog != null && locationDialog.isShowing())
				locationDialog.hide();

			// Remembered so that later warnings do not cover a showing error dialog.
			highPriorityDialog = dialog;
			
		}
		
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause(){
		super.onPause();
		// Looked up again because splashVideo stays null when there is no custom video.
		VideoView v = (VideoView)findViewById(R.id.rentatix_videoView);
		if(v.isPlaying())
			v.stopPlayback();
		// This runs whenever the activity pauses, including when the launched Rentatix activity
		// covers it, so the splash screen is always finished.
		if(!this.isFinishing())
			this.finish();
	}
	
}
