/*
 * Runs the camera tracking screen. onCreate wires the organizer, help, flash, share, screenshot
 * and like buttons, giving a button a custom image from DataManager only when its id is positive,
 * and hiding buttons that AppConfig turns off. Tracking-state callbacks switch the view stack;
 * once an aura is tracked, they store it and arm the share, like and screenshot buttons. Sharing
 * runs through managed dialogs: a progress dialog while a ShareLinkAction runs, then a share
 * intent built by ShareIntents. The action fields are shared with static helpers and callback
 * classes, and onDestroy cancels each one that is still set.
 */
package com.rentatix.rentatix2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.RentatixButtonType;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.FetchChannelAction;
import com.rentatix.rentatix.actions.FetchHelpAction;
import com.rentatix.rentatix.actions.LikeChannelAction;
import com.rentatix.rentatix.actions.ShareLinkAction;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;
import com.rentatix.rentatix.sharing.ShareTarget;
import com.rentatix.rentatix.trackingar.RentatixMainView;
import com.rentatix.rentatix.trackingar.MainActivity;
import com.rentatix.rentatix.trackingar.TrackingState;
import com.rentatix.rentatix.ui.ViewStackController;
import com.rentatix.rentatix2.addaura.OverlaysActivity;
import com.rentatix.rentatix2.loader.DisplayUtils;
import com.rentatix.rentatix2.loader.ShareIntents;
import com.rentatix.rentatix2.organizer.OrganizerTabActivity;
import com.rentatix.rentatix2.views.FirstTimeGuideManagerView;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

/**
 * Tracking screen. It configures buttons from AppConfig and custom images, reacts to tracking
 * state changes, and runs like, fetch and share requests for the tracked aura.
 */
public class CustomTrackingActivity extends MainActivity {

    private final Logger logger = new Logger("main");

    /**
     * Id of the progress dialog.
     */
    private static final int DIALOG_PROGRESS = 1;

    /**
     * Id of the share dialog.
     */
    private static final int DIALOG_SHARE = 20;

    /**
     * Id of the dialog asking for registration before sharing.
     */
    private static final int DIALOG_REGISTRATION_REQUIRED = 21;

    /**
     * Button to show/hide help.
     */
    /* default */ToggleButton helpButton;

    /**
     * Button to show/hide organizer.
     */
    /* default */Button organizerButton;

    /**
     * Button to like the aura.
     */
    /* default */CompoundButton rateButton;

    /**
     * The main rentatix view.
     */
    /* default */RentatixMainView mainView;

    /**
     * Button to toggle the torch.
     */
    private ToggleButton flashButton;

    /**
     * Button to share aura.
     */
    /* default */Button shareButton;

    /**
     * Button making a screenshot.
     */
    /* default */Button screenshotButton;

    /**
     * True if torch mode is available.
     */
    private boolean torchAvailable;

    /**
     * Stack of views shown over the camera.
     */
    private ViewStackController viewStack;

    /**
     * The aura currently being tracked.
     */
    Aura aura;

    //----------------------------------------------------------------------
    // Server Requests.

    private final DownloadObserverCallback downloadCallback = new AuraDownloadObserver(this);

    /**
     * Task to modify the like status of the aura.
     */
    /* default */LikeChannelAction likeTask = null;

    /**
     * Task to fetch more info about the aura.
     */
    /* default */FetchChannelAction fetchChannelTask = null;

    /**
     * Task to fetch more info about the aura.
     */
    /* default */FetchHelpAction fetchHelpTask = null;

    /**
     * Task to share aura.
     */
    /* default */ShareLinkAction shareTask = null;

    /**
     * Requests a share link for the current aura.
     */
    static void requestShareLink(final CustomTrackingActivity activity, final ShareTarget target) {
        // The progress dialog is shown before the action starts; onPause dismisses it if it is
        // still showing.
        activity.showDialog(DIALOG_PROGRESS);
        // The callback holds both the activity and the chosen target, so the result can reach the
        // right share channel.
        final DownloadResultCallback callback = new DownloadResultCallback(activity, target);
        // Keeping the action in shareTask lets onDestroy cancel it. activity.aura must be non-null
        // here, which is true only after a TRACKING state has set it.
        activity.shareTask = new ShareLinkAction(activity.aura.getChannelId(), callback);
        // DataManager runs the action, and its result arrives through the callback rather than as
        // a return value.
        DataManager.getInstance().runAction(activity.shareTask);
    }

    /**
     * Starts sharing the given link.
     */
    static void startShareWithLink(final CustomTrackingActivity activity, final ShareTarget target, final String link) {
        try {
            // Builds the intent from a link that has already been fetched and from the target's
            // key.
            activity.startActivity(ShareIntents.createShareIntent(link, activity, target.getKey()));
        } catch (final UnsupportedEncodingException | MalformedURLException exception) {
            // The error is shown as a managed dialog whose id is the string resource itself;
            // onCreateDialog turns such an id into an ErrorDialog for that string.
            activity.showDialog(R.string.rentatix_sharingError);
        }
    }

    /**
     * Starts sharing the current aura.
     */
    static void startShareForAura(final CustomTrackingActivity activity, final ShareTarget target) {
        try {
            // Unlike startShareWithLink, this builds the intent straight from the aura's channel
            // id, so no action or progress dialog is involved. aura must already be set.
            activity.startActivity(ShareIntents.createShareLinkIntent(activity.aura.getChannelId(), activity, target.getKey()));
        } catch (final UnsupportedEncodingException | MalformedURLException exception) {
            activity.showDialog(R.string.rentatix_sharingError);
        }
    }

    /**
     * Forgets the share task.
     */
    static ShareLinkAction clearShareTask(final CustomTrackingActivity activity) {
        // Dropping the reference means onDestroy will not cancel this action. The method always
        // returns null.
        activity.shareTask = null;
        return null;
    }

    /**
     * Order matters here: DataManager.restore runs before the getInstance lookups of custom
     * images, and mainView must be found before the torch check reads its camera controller.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Disable title and hide status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window changes come before setContentView, because requestWindowFeature throws once
        // content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Show view
        this.setContentView(R.layout.rentatix_activity_tracking);
        // Later tracking states call showOnly or updateVisibility on this stack to pick which
        // layer is visible.
        this.viewStack = (ViewStackController) findViewById(R.id.rentatix_viewStack);

        // Organizer button
        this.organizerButton = (Button) findViewById(R.id.rentatix_organizerButton);
        // Restores DataManager from the application context before the getInstance calls below
        // read button images and configuration.
        DataManager.restore(getApplicationContext());
        final OpenOrganizerClickListener goToOrganizerClickListener;

        // When the main menu is off, the button is hidden and gets no listener or tooltip.
        if (AppConfig.mainMenuVisible) {
            final int auraMenuId = DataManager.getInstance().getCustomImageId(RentatixButtonType.ButtonRentatixMenu);
            // An id of zero or less means no custom image, so the layout's own background stays.
            // The same check is used for every button below.
            if(auraMenuId > 0) {
                this.organizerButton.setBackgroundResource(auraMenuId);
            }
            goToOrganizerClickListener = new OpenOrganizerClickListener(this);
            this.organizerButton.setOnClickListener(goToOrganizerClickListener);

            // The tooltip text depends on AppConfig.createAllowed; when creation is not allowed,
            // the variant without it is used.
            TooltipManager.getInstance(this).addTooltip(R.string.rentatix_tooltip_organizer_button_title,
                    AppConfig.createAllowed ? R.string.rentatix_tooltip_organizer_button_content
                        : R.string.rentatix_tooltip_organizer_button_content_no_create,
                            this.organizerButton);
        } else {
            this.organizerButton.setVisibility(View.GONE);
        }

        // Tooltips button
        this.helpButton = (ToggleButton) findViewById(R.id.rentatix_helpButton);

        // Only the custom image depends on tooltipsVisible. The listener and tooltip below are set
        // either way, and the default tracking-state branch later sets visibility from the same
        // flag.
        if (AppConfig.tooltipsVisible) {
            final int tooltipsBtnId = DataManager.getInstance().getCustomImageId(RentatixButtonType.ButtonTooltips);
            if(tooltipsBtnId > 0) {
                this.helpButton.setBackgroundResource(tooltipsBtnId);
            }
        }

        this.helpButton.setOnCheckedChangeListener(new SwitchCheckedListener(this));

        TooltipManager.getInstance(this).addTooltipWithAction(R.string.rentatix_tooltip_flash_button_title,
                R.string.rentatix_tooltip_flash_button_content, this.helpButton,
                    -1, new StartWebLookupRunnable(this));

        // Tracking buttons
        shareButton = (Button) findViewById(R.id.rentatix_shareButton);
        // These three buttons only get images here; onTrackingStateChanged makes them visible and
        // gives them listeners once an aura is tracked.
        screenshotButton = (Button) findViewById(R.id.rentatix_screenshotButton);
        rateButton = (CompoundButton) findViewById(R.id.rentatix_rateAuraButton);
        if(AppConfig.trackingButtonsVisible) {
            final int shareBtnId = DataManager.getInstance().getCustomImageId(RentatixButtonType.ButtonShareAura);
            if(shareBtnId > 0) {
                shareButton.setBackgroundResource(shareBtnId);
            }

            final int screenshotBtnId = DataManager.getInstance().getCustomImageId(RentatixButtonType.ButtonScreenshot);
            if(screenshotBtnId > 0) {
                screenshotButton.setBackgroundResource(screenshotBtnId);
            }

            final int likeBtnId = DataManager.getInstance().getCustomImageId(RentatixButtonType.ButtonLike);
            if(likeBtnId > 0) {
                rateButton.setBackgroundResource(likeBtnId);
            }
        }

        // Main view
        this.mainView = (RentatixMainView) findViewById(R.id.rentatix_mainView);
        TooltipManager.getInstance(this).addTooltipWithId(R.string.rentatix_tooltip_viewfinder_title,
                R.string.rentatix_tooltip_viewfinder_content, this.mainView,
                505);

        // flash button
        this.flashButton = (ToggleButton) findViewById(R.id.rentatix_flashButton);

        // Torch mode
        if ((this.mainView != null) && (this.mainView.getCameraController() != null)
                && AppConfig.flashVisible) {
            // The && checks stop early, so supportsTorch is asked only when mainView and its
            // camera controller exist and AppConfig shows flash. The result decides the flash
            // button's visibility and whether fullscreen tracking turns the torch off.
            this.torchAvailable = this.mainView.getCameraController().supportsTorch();
        } else {
            this.torchAvailable = false;
        }
        if (this.torchAvailable) {
            final int flashBtnId = DataManager.getInstance().getCustomImageId(RentatixButtonType.ButtonFlash);
            if(flashBtnId > 0) {
                this.flashButton.setBackgroundResource(flashBtnId);
            }

            TooltipManager.getInstance(this).addTooltipWithId(R.string.rentatix_tooltip_torch_button_title,
                    R.string.rentatix_tooltip_torch_button_content, this.flashButton,
                        503);
            // Only a torch-capable camera gets a flash listener; otherwise the button is hidden
            // and never wired.
            this.flashButton.setOnCheckedChangeListener(new TrackingToggleListener(
                    this));
        } else {
            this.flashButton.setVisibility(View.GONE);
        }

        // commitGuideUsage is called right after showing, under the same "mainGuide" key that
        // shouldShowGuide checks.
        if (FirstTimeGuideManagerView.shouldShowGuide(this, "mainGuide")) {
            final FirstTimeGuideManagerView mainGuide = (FirstTimeGuideManagerView) findViewById(R.id.rentatix_cta_firsttime);
            mainGuide.showGuide("view-2.html", this);
            FirstTimeGuideManagerView.commitGuideUsage("mainGuide", this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The download observer is attached on every resume and detached in onPause only when the
        // activity is finishing. restore is used here just as in onCreate.
        DataManager.restore(getApplicationContext()).getAddAuraManager().setDownloadObserver(this.downloadCallback);

        // The fade runs once: removing the extra means a later resume with the same intent plays
        // the default transition.
        if (getIntent().getBooleanExtra("fadeIn", false)){
            overridePendingTransition(R.anim.rentatix_fade_in, R.anim.rentatix_fade_out);
            getIntent().removeExtra("fadeIn");
        }

        // The Handler is created on the main thread, so EnableClickRunnable runs there 1400 ms
        // after resuming.
        Handler handler = new Handler();
        Runnable enableClick = new EnableClickRunnable(this);
        handler.removeCallbacks(enableClick);
        handler.postDelayed(enableClick, 1400);

        // Clear flash button state
        this.flashButton.setChecked(false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            dismissDialog(DIALOG_PROGRESS);
        } catch (final IllegalArgumentException exception) {
            // we don't care if the dialog was shown or not.
        }

        // Tooltips are hidden on every pause, whether or not the activity is finishing.
        TooltipManager.getInstance(this).hideTooltips();
        // Only a finishing activity detaches the observer and shuts DataManager down. A plain
        // pause keeps both, so onResume can attach the observer again.
        if (isFinishing()) {
            // The cast gives null the DownloadObserverCallback type for the setDownloadObserver
            // call.
            DataManager.getInstance().getAddAuraManager().setDownloadObserver((DownloadObserverCallback) null);
            DataManager.getInstance().shutdown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel any running requests.
        if (this.likeTask != null) {
            // Each action that is still referenced is cancelled and then cleared; a null field
            // means nothing is pending for that request.
            this.likeTask.cancel();
            this.likeTask = null;
        }
        if (this.fetchChannelTask != null) {
            this.fetchChannelTask.cancel();
            this.fetchChannelTask = null;
        }
        if (this.fetchHelpTask != null) {
            this.fetchHelpTask.cancel();
            this.fetchHelpTask = null;
        }
        if (this.shareTask != null) {
            this.shareTask.cancel();
            this.shareTask = null;
        }

        // All six button backgrounds are released, including those of buttons that were hidden or
        // never got a custom image.
        DisplayUtils.releaseBackground(this.organizerButton);
        DisplayUtils.releaseBackground(this.shareButton);
        DisplayUtils.releaseBackground(this.screenshotButton);
        DisplayUtils.releaseBackground(this.rateButton);
        DisplayUtils.releaseBackground(this.helpButton);
        DisplayUtils.releaseBackground(this.flashButton);
    }

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        // Request code 2001 is used here for OrganizerTabActivity and 500 for OverlaysActivity.
        // For example, the organizer returning result 1 with TabFrom 2 starts the overlays screen
        // with TabFrom 2 under request 500.
        if (requestCode == 2001 && resultCode == 1) {
            final Intent overlayActivityIntent = new Intent(this, OverlaysActivity.class);

            if (data != null) {
                // TabFrom is forwarded, or 0 when the result has no such extra; with no data at
                // all, the extra is not set.
                overlayActivityIntent.putExtra("TabFrom", data.getIntExtra("TabFrom", 0));
            }

            startActivityForResult(overlayActivityIntent, 500);
        } else if (requestCode == 500 && resultCode == 0) {
            // Result 0 equals Activity.RESULT_CANCELED, so leaving the overlays screen without a
            // result returns to the organizer with request 2001.
            final Intent tabsActivityIntent = new Intent(this, OrganizerTabActivity.class);

            if (data != null) {
                tabsActivityIntent.putExtra("TabFrom", data.getIntExtra("TabFrom", 0));
            }

            startActivityForResult(tabsActivityIntent, 2001);
        } else if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            // Only an OK result from the overlays screen marks the create guide as dismissed.
            FirstTimeGuideManagerView.markGuideDismissed("createGuide", this);
        }
    }

    /**
     * Updates the views for a new tracking state.
     *
     * @param newState
     *            The new state.
     */
    @Override
    public final void onTrackingStateChanged(final TrackingState newState) {
        // Both tracking states show only the GL surface. Every other state lets the view stack
        // choose and puts the top buttons back according to AppConfig and torch support.
        switch(newState) {
            case TRACKING_FULLSCREEN:
                this.viewStack.showOnly(R.id.rentatix_GLSurface);
                if (this.torchAvailable) {
                    // The torch is switched off only when onCreate found it available, since the
                    // camera controller is used only then.
                    this.mainView.getCameraController().setTorch(false);
                }
                break;
            case TRACKING: {
                // currentAura is read once into a local, so the aura field, the like listener and
                // the screenshot listener all get the same aura.
                final Aura auraToShow = this.currentAura;

                this.viewStack.showOnly(R.id.rentatix_GLSurface);

                this.aura = auraToShow;
                // Reaching tracking counts as having used the main guide.
                FirstTimeGuideManagerView.markGuideDismissed("mainGuide", this);
                // Check visibility.
                if (AppConfig.trackingButtonsVisible) {
                    final SessionManager sessionManager = DataManager.getInstance().getSessionManager();
                    // Null checks cover layouts that lack a tracking button. Each button found is
                    // shown and gets a new listener on every TRACKING change.
                    if (this.shareButton != null) {
                        this.shareButton.setVisibility(View.VISIBLE);
                        this.shareButton.setOnClickListener(new SessionCheckClickListener(this, sessionManager));
                    }
                    if (this.rateButton != null) {
                        this.rateButton.setVisibility(View.VISIBLE);
                        this.rateButton.setClickable(true);
                        // The like toggle is reset to unchecked, and its new listener is bound to
                        // the aura now being tracked.
                        this.rateButton.setChecked(false);
                        this.rateButton.setOnClickListener(new LikeAuraClickListener(this, auraToShow));
                    }
                    if (this.screenshotButton != null) {
                        this.screenshotButton.setVisibility(View.VISIBLE);
                        this.screenshotButton.setOnClickListener(new ScreenshotTrackingClickListener(this, auraToShow));
                    }
                }

                break;
            }
            default:
                this.viewStack.updateVisibility();

                // Visibility of the organizer, help and flash buttons is worked out from
                // configuration each time rather than remembered, so every non-tracking state
                // restores the same layout.
                this.organizerButton.setVisibility(AppConfig.mainMenuVisible ? View.VISIBLE
                    : View.GONE);
                this.helpButton.setVisibility(AppConfig.tooltipsVisible ? View.VISIBLE
                    : View.GONE);
                this.flashButton.setVisibility(this.torchAvailable ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Hosts that create managed dialogs by the one-argument form reach the same dialogs.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        return onCreateDialog(id, null);
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        // Preparing uses the same delegation as creating, passing null args to the three-argument
        // form.
        onPrepareDialog(id, dialog, null);
    }

    @Override
    protected Dialog onCreateDialog(final int id, final Bundle args) {
        // Ids 1, 20 and 21 are this class's constants; any other id is treated as a string
        // resource and shown as an error.
        final Dialog retDialog;
        if (id == DIALOG_PROGRESS) {
            final ProgressDialog progDialog = new ProgressDialog(this);
            retDialog = progDialog;
            // Cancelable, so the user can close the progress dialog with back.
            progDialog.setCancelable(true);
        } else if (id == DIALOG_SHARE) {
            // Share Dialog
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rentatix_shareauradialog);
            dialog.setCanceledOnTouchOutside(true);

            // Dismissing the share dialog, whether by a tap outside or otherwise, runs
            // ReenableButtonOnDismissListener.
            dialog.setOnDismissListener(new ReenableButtonOnDismissListener(this));

            retDialog = dialog;

        } else if (id == DIALOG_REGISTRATION_REQUIRED) {
            // LoginStartRunnable is the dialog's action, and null is passed as the fourth
            // argument.
            final ActionDialog aDialog = new ActionDialog(this,
                    R.string.rentatix_registration_required_share, new LoginStartRunnable(this), null);
            aDialog.setCanceledOnTouchOutside(true);
            aDialog.setOnDismissListener(new EnableButtonOnDismissListener(this));

            retDialog = aDialog;

        } else if ((id == R.string.rentatix_cameraBeingUsedError)
                || (id == R.string.rentatix_generalCameraError)) {
            // Camera errors take FinishWithOkRunnable as their action.
            retDialog = new ErrorDialog(this, id, new FinishWithOkRunnable(this),
                        (byte) 0);
        } else if (id == R.string.rentatix_augErrorTracking) {
            // A tracking error takes TrackerStartRunnable as its action instead of
            // FinishWithOkRunnable.
            retDialog = new ErrorDialog(this, id,
                    new TrackerStartRunnable(this), (byte) 0);
        } else {
            // Any other id, such as rentatix_sharingError, becomes a plain ErrorDialog for that id.
            retDialog = new ErrorDialog(this, id);
        }
        return retDialog;
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog, final Bundle args) {
        // A managed dialog is created once and reused, so listeners are set here before each
        // showing; only the share dialog needs this.
        switch(id) {
            case DIALOG_SHARE: {
                Button button = (Button) dialog.findViewById(R.id.rentatix_shareEmailButton);
                
                // Each option listener gets both the activity and this dialog instance.
                button.setOnClickListener(new DialogOption1Listener(this, dialog));

                final Button smsButton = (Button) dialog.findViewById(R.id.rentatix_shareSmsButton);
                
                // SMS is offered only when the device has telephony. Because the dialog is reused
                // and nothing makes the button visible again, a hidden SMS button stays hidden.
                if (DataManager.getInstance().hasTelephony()) {
                    smsButton.setOnClickListener(new DialogOption2Listener(this, dialog));
                } else {
                    smsButton.setVisibility(View.GONE);
                }

                button = (Button) dialog.findViewById(R.id.rentatix_shareTwitterButton);
                button.setOnClickListener(new DialogOption3Listener(this, dialog));
                button = (Button) dialog.findViewById(R.id.rentatix_sharefacebookButton);
                button.setOnClickListener(new DialogOption4Listener(this, dialog));

                break;
            }
            default:
                break;
        }
    }

    /**
     * Display Toast.
     *
     * @param text
     *            Text to be shown.
     * @param duration
     *            Duration.
     * @return the toast
     */
    @Override
    protected final Toast createToast(final String text, final int duration) {
        // makeToast receives no duration, so the requested duration is set on the toast it
        // returns.
        final Toast toast = MessageDialogs.makeToast(this, text);
        toast.setDuration(duration);
        return toast;
    }

}
